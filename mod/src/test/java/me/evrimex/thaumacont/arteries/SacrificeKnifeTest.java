/*
 * The sacrifice knives as a player uses them: the thaumic dagger pays its price in wand vis and
 * fills the user's soul network; the thaumic sacrifice knife kills a pig for LP by its health; a
 * knife of a school the settings switch off (botanical, Botania absent) does nothing; and the
 * recipe condition follows the research switches.
 */
package me.evrimex.thaumacont.arteries;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import org.junit.jupiter.api.Test;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

/**
 * Soul-network essence starts at 0 for a newly joined name, which withoutVisTheDaggerTakesNothing
 * asserts directly. Each test therefore joins under its own name.
 */
class SacrificeKnifeTest {
    @Test
    void theThaumicKnivesTurnVisAndMobsIntoLp() {
        ServerPlayer player = BaseServer.join("Bleeder");
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack charged = wand.create(WandParts.Rod.GREATWOOD, WandParts.Cap.GOLD, false, true);
        var aqua = TCAspects.catalog().require("aqua");
        // Vis is read in hundredths of a vis, which is why SacrificeValues.VIS is multiplied by
        // 100 below.
        int before = wand.vis(charged, aqua);
        var network = NetworkHelper.getSoulNetwork(player);

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ArcaneArteries.THAUMIC_KNIFE.get()));
        // The knife is already in the hand, so the wand goes to the inventory and lands in slot 1.
        // charged is read back from that slot so the check sees the stack the dagger paid from.
        player.m_150109_().m_36054_(charged);
        charged = player.m_150109_().m_8020_(1);
        // A single use pays the vis from the inventory wand and adds SELF_LP to the user's
        // network.
        ArcaneArteries.THAUMIC_KNIFE.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertEquals(SacrificeValues.SELF_LP, network.getCurrentEssence());
        assertEquals(before - SacrificeValues.VIS * 100, wand.vis(charged, aqua));

        var pig = EntityType.f_20510_.m_20615_(player.m_9236_());
        pig.m_6027_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(pig);
        var sacrifice = ArcaneArteries.THAUMIC_SACRIFICE.get();
        // The sacrifice knife reports success and the pig is removed.
        assertTrue(sacrifice.m_7579_(new ItemStack(sacrifice), pig, player));
        assertTrue(pig.m_213877_());
        // Essence adds up: SELF_LP from the dagger plus the pig's max health times LP_PER_HEALTH,
        // rounded. For example, a max health of 10 at 10 LP per health would add 100.
        assertEquals(SacrificeValues.SELF_LP + Math.round(pig.m_21233_() * SacrificeValues.LP_PER_HEALTH), network.getCurrentEssence());

        // Botania is not installed: the botanical dagger is switched off and takes nothing.
        int essence = network.getCurrentEssence();
        // Essence and health are captured first so the refused use can be shown to change neither.
        float health = player.m_21223_();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ArcaneArteries.BOTANICAL_KNIFE.get()));
        // The use is answered with FAIL, not a pass, so the dagger refuses outright.
        assertEquals(InteractionResult.FAIL, ArcaneArteries.BOTANICAL_KNIFE.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_());
        assertEquals(essence, network.getCurrentEssence());
        assertEquals(health, player.m_21223_());
        Host.leave(player);
    }

    @Test
    void withoutVisTheDaggerTakesNothing() {
        // This player holds no wand, so there is no vis to pay and the network stays at zero.
        ServerPlayer player = BaseServer.join("Dry");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ArcaneArteries.THAUMIC_KNIFE.get()));
        ArcaneArteries.THAUMIC_KNIFE.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertEquals(0, NetworkHelper.getSoulNetwork(player).getCurrentEssence());
        Host.leave(player);
    }

    @Test
    void theRecipeConditionFollowsTheHardCraftingSwitch() {
        BaseServer.server();
        // Both conditions share one condition type and differ only in the feature name. DAGGER is
        // the easy recipe and DAGGERH the hard one, and exactly one of them passes for either
        // setting of HARD_CRAFTING.
        ICondition easy = CraftingHelper.getCondition(JsonParser.parseString("{\"type\":\"thaumacont_arteries:feature\",\"feature\":\"DAGGER\"}").getAsJsonObject());
        ICondition hard = CraftingHelper.getCondition(JsonParser.parseString("{\"type\":\"thaumacont_arteries:feature\",\"feature\":\"DAGGERH\"}").getAsJsonObject());
        // With HARD_CRAFTING at its starting value, false, only the easy recipe passes.
        assertTrue(easy.test(ICondition.IContext.EMPTY));
        assertFalse(hard.test(ICondition.IContext.EMPTY));
        ArteriesConfig.HARD_CRAFTING.set(true);
        try {
            assertFalse(easy.test(ICondition.IContext.EMPTY));
            assertTrue(hard.test(ICondition.IContext.EMPTY));
        } finally {
            // Reset to false, the value the first checks saw, so code run afterwards gets the easy
            // recipe again.
            ArteriesConfig.HARD_CRAFTING.set(false);
        }
    }
}
