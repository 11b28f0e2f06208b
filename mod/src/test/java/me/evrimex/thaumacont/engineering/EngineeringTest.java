/*
 * Arcane engineering as a player meets it: the arcane recipe fits a capacitor into an upgradeable
 * wand, which then holds 25 more vis of each primal; impulse boots with fuel lift a player who
 * holds jump and give a flight permit; a destabilizer opens under a node, and breaking it open
 * ruins the node.
 */
package me.evrimex.thaumacont.engineering;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeGeneration;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Arcane engineering tests run the wand upgrade recipe, the creative tab, the boots and the
 * destabilizer against the shared server.
 */
class EngineeringTest {
    @Test
    void aCapacitorFittedByTheArcaneRecipeWidensTheWand() {
        var server = BaseServer.server();
        // The wand is built from the engineering wand item with the upgradeable rod and steel cap,
        // which the upgrade recipe requires.
        ItemStack wand = ArcaneEngineering.WAND.get().create(WandParts.Rod.require("thaumacont_engineering:upgradeable"), WandParts.Cap.require("thaumacont_engineering:steel"), false, false);
        int before = ArcaneEngineering.WAND.get().capacity(wand);
        // A menu-less 3x3 grid holds the wand in the corner slot 0 and the capacitor in the centre
        // slot 4.
        var grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, wand);
        grid.m_6836_(4, new ItemStack(ArcaneEngineering.CAPACITOR.get()));
        // The server's arcane recipes are searched for the UpgradeableWandRecipe that matches this
        // grid.
        ArcaneRecipe recipe = server.m_129894_().m_44013_(TCArcane.RECIPE_TYPE.get()).stream()
                .filter(r -> r instanceof UpgradeableWandRecipe && r.m_5818_(grid, server.m_129783_())).findFirst().orElseThrow();
        ItemStack upgraded = recipe.m_5874_(grid, server.m_206579_());
        assertEquals(1, UpgradeableWandItem.upgrades(upgraded, "capacitors"));
        // Fitting one capacitor raises the wand's capacity by 2500.
        assertEquals(before + 2500, ArcaneEngineering.WAND.get().capacity(upgraded));
        // A wand full of upgrades takes no more.
        upgraded.m_41784_().m_128405_("chargers", UpgradeableWandItem.MAX_UPGRADES - 1);
        grid.m_6836_(0, upgraded);
        assertFalse(recipe.m_5818_(grid, server.m_129783_()));
    }

    @Test
    void theBaseTabShowsTheUpgradeableRodOnItsOwnWand() {
        BaseServer.server();
        var tab = me.evrimex.thaumacont.base.content.TCCreativeTabs.THAUMCRAFT.get();
        // The tab's contents are built before being read, with operator items not shown.
        tab.m_269498_(new net.minecraft.world.item.CreativeModeTab.ItemDisplayParameters(false));
        WandParts.Rod rod = WandParts.Rod.require("thaumacont_engineering:upgradeable");
        ItemStack plain = ((me.evrimex.thaumacont.base.content.CastingWandItem) me.evrimex.thaumacont.base.content.TCItems.CASTING_WAND.get()).create(rod, WandParts.Cap.IRON, false, true);
        // The tab holds the upgradeable rod on the engineering wand, with matching item and tags,
        // but not on the base casting wand.
        assertTrue(tab.m_260957_().stream().anyMatch(stack -> ItemStack.m_150942_(stack, ArcaneEngineering.WAND.get().create(rod, WandParts.Cap.IRON, false, true))));
        assertFalse(tab.m_260957_().stream().anyMatch(stack -> ItemStack.m_150942_(stack, plain)));
    }

    @Test
    void fueledBootsLiftAPlayerHoldingJump() {
        ServerPlayer player = BaseServer.join("Jumper");
        ItemStack boots = new ItemStack(ArcaneEngineering.BOOTS.get());
        // Fuel is kept as an int in the boots' tag.
        boots.m_41784_().m_128405_("fuel", 100);
        player.m_8061_(EquipmentSlot.FEET, boots);
        assertTrue(BootsNetwork.eligible(player));
        // Jump held and the second control off; these are the controls a client sends.
        BootsNetwork.acceptControls(player, new BootsNetwork.Controls(true, false));
        BaseServer.tick(5);
        assertTrue(BootsNetwork.hasFlightPermit(player));
        // Five ticks of thrust give the player upward velocity and a flight permit.
        assertTrue(player.m_20184_().f_82480_ > 0);
        // A thrust tick spends fuel on a coin toss, so the controls are sent on, as a client does, until one has.
        for (int i = 0; i < 40 && ImpulseBootsItem.fuel(player.m_6844_(EquipmentSlot.FEET)) == 100; i++) {
            BootsNetwork.acceptControls(player, new BootsNetwork.Controls(true, false));
            BaseServer.tick(1);
        }
        assertTrue(ImpulseBootsItem.fuel(player.m_6844_(EquipmentSlot.FEET)) < 100);
        // Empty boots are not eligible: the next controls are dropped.
        player.m_6844_(EquipmentSlot.FEET).m_41784_().m_128405_("fuel", 0);
        assertFalse(BootsNetwork.eligible(player));
        // The player is taken off the server when the test finishes.
        Host.leave(player);
    }

    @Test
    void aDestabilizerOpensUnderANodeAndBreakingItTaintsTheNode() {
        ServerPlayer player = BaseServer.join("Saboteur");
        var level = player.m_284548_();
        // The node and destabilizer sit at x = 900, apart from other tests' blocks.
        BlockPos pos = new BlockPos(900, 64, 0);
        // Seed 5 makes the random node placed one block above the destabilizer the same on every
        // run.
        assertTrue(AuraNodeGeneration.createRandom(level, pos.m_7494_(), RandomSource.m_216335_(5), false, false, false));
        level.m_46597_(pos, ArcaneEngineering.DESTABILIZER.get().m_49966_());
        // The destabilizer opens within two ticks of being placed under the node.
        BaseServer.tick(2);
        assertTrue(((DestabilizerBlockEntity) level.m_7702_(pos)).open);
        // Removing the open destabilizer turns the node above it tainted.
        level.m_7471_(pos, false);
        assertEquals(AuraNodeType.TAINTED, ((AuraNodeBlockEntity) level.m_7702_(pos.m_7494_())).nodeType());
        Host.leave(player);
    }
}
