/*
 * Forgotten relics as a player meets them: a casting tome pays its vis from a carried wand and
 * its bolt hurts what it meets, and it casts nothing without the vis; the oblivion stone's recipe
 * sets its filters and the switched-on stone destroys them; forgotten knowledge is revealed once
 * its items are scanned, and the apotheosis by its advancement; the tooltips show costs and state.
 */
package me.evrimex.thaumacont.relics;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ScanIdentity;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ForgottenRelicsTest {
    /**
     * Fetches the player's knowledge snapshot, failing the test through orElseThrow if none exists
     * yet. A revealed entry is stored among the research markers as its key with a leading '@', so
     * that is the form looked for.
     */
    static boolean known(ServerPlayer player, String key) {
        return KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow().researchMarkers().contains("@" + key);
    }

    @Test
    void aTomeCastsABoltPaidFromTheWandThatHurtsWhatItMeets() {
        ServerPlayer player = BaseServer.join("Caster");
        var level = player.m_284548_();
        // A seven-block strip from z 0 to z 6 gives the player at z 0.5 and the zombie at z 4.5
        // something to stand on while the world ticks.
        for (int dz = 0; dz <= 6; dz++) level.m_46597_(new BlockPos(1400, 63, dz), Blocks.f_50069_.m_49966_());
        player.m_8999_(level, 1400.5, 64, 0.5, 0, 0);
        var zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(1400.5, 64, 4.5);
        level.m_7967_(zombie);
        // The zombie's health before the cast is kept, so the damage can be measured after the
        // bolt has had time to arrive.
        float health = zombie.m_21223_();
        ItemStack tome = new ItemStack(ForgottenRelics.item(Relic.MISSILE_TOME));
        player.m_21008_(InteractionHand.MAIN_HAND, tome);
        // No wand: nothing is cast.
        assertFalse(tome.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());

        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack stack = wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        var ignis = TCAspects.catalog().require("ignis");
        // Every primal aspect is given 1000 vis, so the cast cannot fail for lack of whichever
        // aspects the tome charges.
        for (var primal : TCAspects.catalog().primals()) wand.addVis(stack, primal, 1000, false, true);
        // The wand goes into the inventory, not a hand, and the tome must find it there. The test
        // reads slot 1 as the wand's slot: the first free slot after the tome held in the selected
        // one.
        player.m_150109_().m_36054_(stack);
        // Ignis is read before and after the cast. A strict drop shows the tome took its cost from
        // this wand.
        int before = wand.vis(player.m_150109_().m_8020_(1), ignis);
        assertTrue(tome.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertTrue(wand.vis(player.m_150109_().m_8020_(1), ignis) < before);
        // Ten ticks let the bolt cover the four blocks to the zombie.
        BaseServer.tick(10);
        // The loss must be at least the configured minimum damage. The 0.01 allowance absorbs
        // float rounding in the health value.
        assertTrue(zombie.m_21223_() <= health - RelicsConfig.value("nuclearFuryDamageMIN") + 0.01, "health " + zombie.m_21223_());
        Host.leave(player);
    }

    @Test
    void theOblivionStoneTakesItsFiltersFromTheGridAndDestroysThem() {
        var server = BaseServer.server();
        // A 3x3 grid with no menu is enough to look up recipes and assemble results without a
        // player.
        var grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(ForgottenRelics.item(Relic.OBLIVION_STONE)));
        grid.m_6836_(1, new ItemStack(Items.f_42329_));
        // The stone in slot 0 with one item in slot 1 must match a crafting recipe. orElseThrow
        // fails the test if nothing matches.
        var recipe = server.m_129894_().m_44015_(RecipeType.f_44107_, grid, server.m_129783_()).orElseThrow();
        ItemStack stone = recipe.m_5874_(grid, server.m_206579_());
        // The filter is stored as the item's id string, first in the stone's 'filters' list. 8 is
        // the NBT tag type for strings.
        assertEquals("minecraft:cobblestone", stone.m_41783_().m_128437_("filters", 8).m_128778_(0));
        // The remainder keeps the filter item in its slot, so crafting does not use it up.
        assertFalse(recipe.m_7457_(grid).get(1).m_41619_(), "the filter item stays");
        grid.m_6836_(1, new ItemStack(Items.f_42329_, 12));
        // With twelve in the slot, only one comes back: the remainder mirrors the single item the
        // craft takes, not the whole stack.
        assertEquals(1, recipe.m_7457_(grid).get(1).m_41613_(), "only the one item the craft takes comes back");
        // Two stones in one grid make no recipe.
        grid.m_6836_(2, new ItemStack(ForgottenRelics.item(Relic.OBLIVION_STONE)));
        // Other recipes that happen to match the grid are filtered out, so only the oblivion
        // recipe has to reject two stones.
        assertTrue(server.m_129894_().m_44015_(RecipeType.f_44107_, grid, server.m_129783_()).filter(r -> r instanceof OblivionRecipe).isEmpty());

        ServerPlayer player = BaseServer.join("Forgetter");
        player.m_21008_(InteractionHand.MAIN_HAND, stone);
        // Twelve of the filtered item and three of another kind. The stone may remove only the
        // filtered kind.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42329_, 12));
        player.m_150109_().m_36054_(new ItemStack(Items.f_42416_, 3));
        // Both inventory ticks below run with the player's tick count at 20, the same value the
        // experience tome test uses.
        player.f_19797_ = 20;
        // This first tick comes before the stone is switched on, so the twelve must still be there
        // afterwards.
        stone.m_41720_().m_6883_(stone, player.m_9236_(), player, 0, true);
        assertEquals(12, player.m_150109_().m_18947_(Items.f_42329_), "an inactive stone keeps them");
        // Using the stone while sneaking switches it on. The next inventory tick must then remove
        // all twelve and leave the other three.
        player.m_20260_(true);
        stone.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        stone.m_41720_().m_6883_(stone, player.m_9236_(), player, 0, true);
        assertEquals(0, player.m_150109_().m_18947_(Items.f_42329_));
        assertEquals(3, player.m_150109_().m_18947_(Items.f_42416_));
        Host.leave(player);
    }

    @Test
    void forgottenKnowledgeIsRevealedOnceItsItemsAreScanned() {
        ServerPlayer player = BaseServer.join("Rememberer");
        // The key joins the relics id and the entry name with a colon, the same form the override
        // test looks up.
        String key = ForgottenRelics.ID + ":VoidGrimoire";
        // With the tick count reset to 0, a hundred trigger ticks show that nothing reveals the
        // entry before its items are scanned.
        player.f_19797_ = 0;
        for (int i = 0; i < 100; i++) ForgottenKnowledge.tick(player);
        assertFalse(known(player, key));
        // Scanned as a player scans what they carry: each listed item has aspects to learn.
        for (var item : List.of(Items.f_42532_, me.evrimex.thaumacont.base.content.TCItems.shard(me.evrimex.thaumacont.base.content.ShardType.ENTROPY))) {
            // Each scan must be recorded as an object scan under the item's identity before the
            // trigger runs.
            me.evrimex.thaumacont.base.api.research.StoredItemScanning.scan(player, new ItemStack(item));
            assertTrue(KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow()
                    .scanned(PlayerKnowledge.ScanKind.OBJECT, ScanIdentity.item(new ItemStack(item))));
        }
        // Up to 300 ticks are allowed, and the loop stops as soon as the key appears, so the
        // reveal may fall on any of those ticks.
        for (int i = 0; i < 300 && !known(player, key); i++) ForgottenKnowledge.tick(player);
        assertTrue(known(player, key));

        // The apotheosis comes with Botania's king's key advancement instead.
        player.m_8960_().m_135988_(new Advancement(new ResourceLocation("botania", "challenge/king_key")), "done");
        // The key is checked right after the criterion is awarded, with no ticking in between, so
        // the reveal has to follow the advancement at once.
        assertTrue(known(player, ForgottenRelics.ID + ":Apotheosis"));
        Host.leave(player);
    }

    @Test
    void overridesRetargetKnownResearchOnlyAndFallBackWhenRejected() {
        var table = ForgottenKnowledge.currentTriggers();
        // Each override is an entry name followed by a bracketed item list. An empty list leaves
        // the entry with no triggers at all.
        var patched = ForgottenKnowledge.withOverrides(table, List.of("VoidGrimoire[minecraft:stick]", "FalseJustice[]"));
        // The first trigger of the retargeted entry names the new item under 'item'.
        assertEquals("minecraft:stick", patched.get(ForgottenRelics.ID + ":VoidGrimoire").get(0).get("item").getAsString());
        assertTrue(patched.get(ForgottenRelics.ID + ":FalseJustice").isEmpty());
        // Three kinds of override are rejected with IllegalArgumentException: an unknown entry
        // name, an item id missing from the registry, and an empty entry name.
        assertThrows(IllegalArgumentException.class, () -> ForgottenKnowledge.withOverrides(table, List.of("Unknown[minecraft:stick]")));
        assertThrows(IllegalArgumentException.class, () -> ForgottenKnowledge.withOverrides(table, List.of("VoidGrimoire[minecraft:no_such_item]")));
        assertThrows(IllegalArgumentException.class, () -> ForgottenKnowledge.withOverrides(table, List.of("[minecraft:stick]")));
    }

    @Test
    void anActiveTomeTakesInTheExperienceItsHolderHolds() {
        ServerPlayer player = BaseServer.join("Reader");
        // 100 points are granted, and then three levels are taken away.
        player.m_6756_(100);
        // Levels spent at an enchanting table leave the running total where it was.
        player.m_6749_(-3);
        ItemStack tome = new ItemStack(ForgottenRelics.item(Relic.XP_TOME));
        // The tome is switched on by setting its 'active' tag directly, not by using it.
        tome.m_41784_().m_128379_("active", true);
        player.f_19797_ = 20;
        tome.m_41720_().m_6883_(tome, player.m_9236_(), player, 0, true);
        // The tome holds 46 rather than 100, so it takes in what the player holds after the three
        // levels were spent, not the running total.
        assertEquals(46, tome.m_41783_().m_128454_("experience"));
        Host.leave(player);
    }

    @Test
    void tooltipsShowTheHintsAndTheStoredExperience() {
        // Only a started server is needed here. No player joins and no level is passed to the
        // tooltip.
        BaseServer.server();
        List<Component> lines = new ArrayList<>();
        ItemStack tome = new ItemStack(ForgottenRelics.item(Relic.XP_TOME));
        tome.m_41784_().m_128356_("experience", 394);
        tome.m_41720_().m_7373_(tome, null, lines, TooltipFlag.f_256752_);
        var text = lines.stream().map(Component::getString).toList();
        assertTrue(text.contains("Hold Shift for details"), text.toString());
        // 394 points are exactly the total needed to reach level 17 on the game's experience
        // curve: 352 points reach level 16, and level 17 costs 42 more.
        assertEquals("Stored: 394 points (17 levels)", text.get(text.size() - 1));
        // The paradox relic's crafting warp must read 8. orElse(0) turns a missing value into a
        // failed comparison instead of an exception.
        assertEquals(8, me.evrimex.thaumacont.base.api.ThaumaContinuumApi.craftingWarp(new ItemStack(ForgottenRelics.item(Relic.PARADOX))).orElse(0));
    }
}
