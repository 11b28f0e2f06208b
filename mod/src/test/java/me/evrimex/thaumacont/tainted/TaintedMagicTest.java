/*
 * Tainted magic as a player meets it: void blood crafted with an armour piece makes it
 * voidtouched and leaves its phial; a dropped salis tempestas brings rain and is used up; voidwalker boots spare their
 * wearer the fall; a lumos light placed by the ring fades again.
 */
package me.evrimex.thaumacont.tainted;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import org.junit.jupiter.api.Test;

class TaintedMagicTest {
    @Test
    void aDarkMatterFocusCastsAnOrb() {
        ServerPlayer player = BaseServer.join("DarkCaster");
        // The finally block makes the player leave even when the assertion fails.
        try {
            var level = player.m_284548_();
            player.m_8999_(level, 2950.5, 80, 0.5, 0, 0);
            CastingWandItem wands = (CastingWandItem) TCItems.CASTING_WAND.get();
            ItemStack wand = wands.create(WandParts.Rod.SILVERWOOD, WandParts.Cap.IRON, false, true);
            // The focus is attached to the wand stack before the wand is used, since using the
            // wand is what casts the orb.
            WandFocusItem.attach(wand, new ItemStack(TaintedMagic.item("focus_dark_matter")));
            player.m_21008_(InteractionHand.MAIN_HAND, wand);
            wands.m_7203_(level, player, InteractionHand.MAIN_HAND);
            // No ticks run between the cast and the search, so the orb must already exist within 8
            // blocks around the player's box.
            assertFalse(level.m_45976_(DarkMatterProjectile.class, player.m_20191_().m_82400_(8)).isEmpty());
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void voidBloodMakesAnArmourPieceVoidtouchedOnce() {
        var server = BaseServer.server();
        var grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(TaintedMagic.item("warped_goggles")));
        grid.m_6836_(1, new ItemStack(TaintedMagic.item("void_blood")));
        // Goggles in slot 0 and void blood in slot 1 must match a crafting recipe.
        var recipe = server.m_129894_().m_44015_(RecipeType.f_44107_, grid, server.m_129783_()).orElseThrow();
        ItemStack touched = recipe.m_5874_(grid, server.m_206579_());
        assertTrue(touched.m_41783_().m_128471_("voidtouched"));
        // At a crafting table the player takes the voidtouched piece and the blood leaves its phial.
        ServerPlayer player = BaseServer.join("Voidtouched");
        // A real crafting menu on the player's inventory runs the same remainder handling a player
        // meets. Slot 0 is the result, and slots 1 and 2 are the first two grid slots.
        var table = new net.minecraft.world.inventory.CraftingMenu(1, player.m_150109_());
        table.m_38853_(1).m_5852_(new ItemStack(TaintedMagic.item("warped_goggles")));
        table.m_38853_(2).m_5852_(new ItemStack(TaintedMagic.item("void_blood")));
        // Taking from the result slot hands over the voidtouched goggles.
        assertTrue(table.m_7648_(player, 0).m_41783_().m_128471_("voidtouched"));
        // Afterwards the blood's grid slot holds an essentia phial, the container the blood leaves
        // behind.
        assertTrue(table.m_38853_(2).m_7993_().m_150930_(me.evrimex.thaumacont.base.content.TCItems.ESSENTIA_PHIAL.get()));
        Host.leave(player);
        // Already voidtouched armour does not take it again.
        grid.m_6836_(0, touched);
        // The touched piece goes back next to the blood still in slot 1, and no void-blood recipe
        // may match, so the mark is applied only once.
        assertTrue(server.m_129894_().m_44015_(RecipeType.f_44107_, grid, server.m_129783_()).filter(r -> r instanceof VoidBloodRecipe).isEmpty());
    }

    @Test
    void aDroppedSalisTempestasBringsRain() {
        var level = BaseServer.server().m_129783_();
        // The weather is set before the drop, so the rain checked sixty ticks later comes from the
        // salt.
        level.m_8606_(6000, 0, false, false);
        BlockPos floor = new BlockPos(1200, 63, 0);
        // A 5x5 floor under the drop point catches the item entity.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) level.m_46597_(floor.m_7918_(dx, 0, dz), Blocks.f_50069_.m_49966_());
        ItemEntity salt = new ItemEntity(level, 1200.5, 64, 0.5, new ItemStack(TaintedMagic.item("salis_tempestas")), 0, 0, 0);
        level.m_7967_(salt);
        // Sixty ticks give the item time to land and act.
        BaseServer.tick(60);
        assertTrue(level.m_46471_());
        // The entity is removed as well, so the salt is used up.
        assertTrue(salt.m_213877_());
    }

    @Test
    void voidwalkerBootsSpareTheFallAndTheRingsLightFades() {
        ServerPlayer player = BaseServer.join("Voidwalker");
        // A posted Forge event returns true only when it was cancelled. Without boots the fall
        // goes ahead; with the boots worn it is cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(player, 10, 1)));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(TaintedMagic.item("voidwalker_boots")));
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(player, 10, 1)));

        var level = player.m_284548_();
        player.m_8999_(level, 1300.5, 64, 0.5, 0, 0);
        // The ring's tick is run directly, through a ring slot context at index 0, with the tick
        // count at 20.
        player.f_19797_ = 20;
        ((TMCurio) TaintedMagic.item("lumos_ring")).curioTick(new top.theillusivec4.curios.api.SlotContext("ring", player, 0, false, true), new ItemStack(TaintedMagic.item("lumos_ring")));
        // The light is expected in the block at the player's eye position.
        BlockPos head = BlockPos.m_274446_(player.m_146892_());
        assertEquals(TaintedMagic.block("lumos"), level.m_8055_(head).m_60734_());
        // Two ticks past the fade time give the light time to disappear, after which the block
        // must be air.
        BaseServer.tick(LumosBlock.FADE + 2);
        assertTrue(level.m_46859_(head));
        Host.leave(player);
    }
}
