/*
 * What common setup joins: the aspect rules (the mercurial rod and wand's fixed aspects, the JSON
 * minimums), and the feature switches that the admin command sets and that recipes, research,
 * the creative tab and the blocks obey.
 */
package me.evrimex.thaumacont.advanced;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Both tests use the server from BaseServer.server(). FeatureRecipes, ResearchCategories and
 * ATConfig are read through static calls, so the switches this class turns off stay off for later
 * code until something turns them back on.
 */
class AdvancedSetupTest {
    @Test
    void scannedItemsGetTheirAdvancedAspects() {
        // The returned server is dropped. The call is made so the server is running before any
        // item stack or aspect below is resolved.
        BaseServer.server();
        AspectAmounts rod = ItemStackAspects.resolve(new ItemStack(AdvancedThaumaturgy.MERCURIAL_ROD.get())).orElseThrow();
        // size counts distinct aspects, not summed amounts: metallum alone holds 10, yet size is
        // 9.
        assertEquals(9, rod.size());
        assertEquals(10, rod.amount(TCAspects.catalog().require("metallum")));
        // The wand resolves to its own aspect list rather than the rod's, with arbor at 25.
        assertEquals(25, ItemStackAspects.resolve(new ItemStack(AdvancedThaumaturgy.MERCURIAL_WAND.get())).orElseThrow().amount(TCAspects.catalog().require("arbor")));
        AspectAmounts chunk = ItemStackAspects.resolve(new ItemStack(AdvancedThaumaturgy.ENDSTONE_CHUNK.get())).orElseThrow();
        // The check is >= rather than == because the JSON rule is a minimum, so any alienis amount
        // from 4 up satisfies it.
        assertTrue(chunk.amount(TCAspects.catalog().require("alienis")) >= 4);
    }

    @Test
    void theAdminCommandSwitchesAFeatureEverywhere() {
        var server = BaseServer.server();
        var level = server.m_129783_();
        BlockPos pos = new BlockPos(1500, 64, 0);
        level.m_46597_(pos, AdvancedThaumaturgy.CREATIVE_NODE.get().m_49966_());
        // The cast works only because placing CREATIVE_NODE creates a CreativeNodeEntity at pos.
        // The node is kept so take() can be checked both while the switch is off and after it is
        // back on.
        CreativeNodeEntity node = (CreativeNodeEntity) level.m_7702_(pos);
        var commands = server.m_129892_();
        try {
            // Each command must return 1. If any returns something else, the test fails before the
            // checks below, but the finally block still turns all three features back on.
            for (String feature : new String[]{"creative_node", "wand_upgrades", "mercurial_wand"})
                assertEquals(1, commands.m_230957_(server.m_129893_(), "thaumacont_advanced feature " + feature + " off"));
            // With the features off, the node refuses even a single point of aer.
            assertFalse(node.take(TCAspects.catalog().require("aer"), 1));
            assertFalse(FeatureRecipes.enabled(AdvancedThaumaturgy.id("wand_upgrade_recharge")));
            assertFalse(FeatureRecipes.enabled(AdvancedThaumaturgy.id("arcane/assembly_mercurial_wand")));
            assertFalse(ResearchCategories.enabled("thaumacont_advanced:UPGRADEDRAIN"));
            assertFalse(ResearchCategories.enabled("thaumacont_advanced:MERCURIALWAND"));
            // Research outside the three switched features stays enabled, so the switch does not
            // hide the whole category.
            assertTrue(ResearchCategories.enabled("thaumacont_advanced:NODEMODIFIER"));
            // Creative-tab visibility is decided per item: crystal_recharge is hidden while
            // crystal_fire still shows.
            assertFalse(ATConfig.showItem("crystal_recharge"));
            assertTrue(ATConfig.showItem("crystal_fire"));
        } finally {
            // This runs even when an assertion above failed, so later tests see every feature on.
            // Its command results are not checked.
            for (String feature : new String[]{"creative_node", "wand_upgrades", "mercurial_wand"})
                commands.m_230957_(server.m_129893_(), "thaumacont_advanced feature " + feature + " on");
        }
        // These checks sit after the finally block, so they show that the "on" commands restore
        // both the node and the recipe gate.
        assertTrue(node.take(TCAspects.catalog().require("aer"), 1));
        assertTrue(FeatureRecipes.enabled(AdvancedThaumaturgy.id("wand_upgrade_recharge")));
    }
}
