/*
 * The focus of liquefaction: cast at a creature that can burn it sets it alight and scorches it;
 * cast at a block that smelts into something it melts the block away into that result.
 */
package me.evrimex.thaumacont.horizons.focus;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusTargeting;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A wand focus that first looks for a living entity within 16 blocks that is not the caster and
 * fails m_5825_. Failing that, it takes the smelting result of the hit block from molten(); with
 * neither, the cast fails on both sides. Where f_46443_ is false it pays costs() first, then sets
 * the entity alight for 5 and hurts it for 4, or removes the block and drops the smelted stack,
 * showing the impact particle either way.
 */
public final class LiquefactionFocusItem extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0xFF5A01;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        // Each cast costs 10 ignis and 5 perditio.
        return Map.of(TCAspects.catalog().require("ignis"), 10, TCAspects.catalog().require("perditio"), 5);
    }

    /** What the block at pos smelts into, or the empty stack. */
    public static ItemStack molten(Level level, BlockPos pos) {
        // The block's item form is the smelting input; a block without an item gives an empty
        // stack here.
        ItemStack block = new ItemStack(level.m_8055_(pos).m_60734_().m_5456_());
        // An empty input returns early, so no recipe is searched for blocks without an item, such
        // as air.
        if (block.m_41619_()) return ItemStack.f_41583_;
        // Searches f_44108_ recipes with a one-slot container holding the block item and returns a
        // copy of the assembled result; a block with no such recipe gives the empty stack.
        return level.m_7465_().m_44015_(RecipeType.f_44108_, new SimpleContainer(block), level)
                .map(recipe -> recipe.m_5874_(new SimpleContainer(block), level.m_9598_()).m_41777_()).orElse(ItemStack.f_41583_);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (!(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19098_(wand);
        // The m_5825_ filter skips creatures that cannot burn, so they are never chosen as
        // targets.
        Entity target = FocusTargeting.pointed(player, 0, 16, 0.5, entity -> entity instanceof LivingEntity && entity != player && !entity.m_5825_());
        // The block is looked up only when no entity was found, so an entity always wins and
        // molten() is skipped for it.
        ItemStack result = target != null || block == null ? ItemStack.f_41583_ : molten(level, block.m_82425_());
        if (target == null && result.m_41619_()) return InteractionResultHolder.m_19100_(wand);
        if (!level.f_46443_) {
            // Payment comes first, so a failed payment neither burns the target nor removes the
            // block.
            if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
            if (target != null) {
                target.m_20254_(5);
                target.m_6469_(player.m_269291_().m_269104_(player, player), 4.0F);
                FocusImpactEffects.impact(level, target.m_20182_());
            } else {
                BlockPos pos = block.m_82425_();
                // The block is removed first, and the smelted result is then dropped at the same
                // position, taking its place.
                level.m_7471_(pos, false);
                Block.m_49840_(level, pos, result);
                FocusImpactEffects.impact(level, Vec3.m_82512_(pos));
            }
        }
        return InteractionResultHolder.m_19092_(wand, level.f_46443_);
    }
}
