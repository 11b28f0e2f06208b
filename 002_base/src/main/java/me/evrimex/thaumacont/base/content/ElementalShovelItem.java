/*
 * The shovel of the earthmover: a thaumium-grade shovel that digs a three-by-three patch of the
 * soft blocks it is good for, laid out by ElementalShovelLayout. Each extra block costs a point of
 * durability.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ElementalShovelItem extends ShovelItem {
    public ElementalShovelItem() {
        // Thaumium tier, with +1.5 attack damage and -3.0 attack speed.
        super(ThaumiumToolTier.INSTANCE, 1.5F, -3.0F, new Item.Properties().m_41497_(Rarity.RARE));
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        // The superclass call handles the centre block's durability cost; the loop below charges
        // only for the extra blocks.
        boolean used = super.m_6813_(stack, level, state, pos, miner);
        // Only a non-sneaking player on the server gets the area dig, and only when the shovel is
        // fast on the centre block. A speed of 1 or less means it isn't.
        if (level.f_46443_ || !(miner instanceof Player player) || player.m_6144_() || m_8102_(stack, state) <= 1.0F) return used;
        HitResult hit = player.m_19907_(5.0D, 1.0F, false);
        // When the 5-block ray hits no block, UP is used. In orientation 0 that lays the dig plane
        // flat.
        Direction face = hit instanceof BlockHitResult block ? block.m_82434_() : Direction.UP;
        for (BlockPos other : ElementalShovelLayout.blocks(pos, face, player.m_6350_(), ElementalShovelLayout.orientation(stack))) {
            // Stops as soon as the shovel breaks, so no extra blocks are dug for free.
            if (stack.m_41619_()) break;
            BlockState target = level.m_8055_(other);
            // Air and blocks the shovel is slow on are skipped and cost no durability.
            if (target.m_60795_() || m_8102_(stack, target) <= 1.0F) continue;
            // Breaks the block with drops, using the player as the breaker.
            level.m_46953_(other, true, player);
            stack.m_41622_(1, player, broken -> broken.m_21166_(EquipmentSlot.MAINHAND));
        }
        // Reports true even when the area dig was skipped or dug nothing.
        return true;
    }
}
