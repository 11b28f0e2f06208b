/*
 * The focus of animation: cast at a block that has a golem profile it pays its vis and brings the
 * block to life.
 */
package me.evrimex.thaumacont.horizons.golem;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A wand focus whose cast fails unless there is a hit block, the wand's item is a CastingWandItem,
 * and GolemProfiles.profile finds a profile for the hit block's state. Where f_46443_ is false it
 * then pays costs() and passes the position and caster to GolemProfiles.animate.
 */
public final class AnimationFocusItem extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0xC0A060;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        // Each cast costs 20 terra and 20 ordo.
        return Map.of(TCAspects.catalog().require("terra"), 20, TCAspects.catalog().require("ordo"), 20);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // All three checks share one branch, so a wand that is not a CastingWandItem also gets
        // m_19100_ here.
        if (block == null || !(wand.m_41720_() instanceof CastingWandItem casting)
                || GolemProfiles.profile(level.m_8055_(block.m_82425_())).isEmpty()) return InteractionResultHolder.m_19100_(wand);
        if (!level.f_46443_) {
            // Payment comes before animate, so a failed payment leaves the block as it was.
            if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
            // The result of animate is not read here; the cast reports success whatever it
            // returns.
            GolemProfiles.animate(level, block.m_82425_(), player);
        }
        return InteractionResultHolder.m_19092_(wand, level.f_46443_);
    }
}
