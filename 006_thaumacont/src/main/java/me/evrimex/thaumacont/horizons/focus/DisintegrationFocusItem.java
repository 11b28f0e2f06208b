/*
 * The focus of disintegration: cast at a creature it strikes it with magic; cast at a block it
 * breaks the block as if mined, leaving its drops. Unbreakable blocks and block entities are left
 * alone.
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A wand focus whose cast first looks for a living entity other than the caster within 16 blocks,
 * and otherwise uses the hit block if it passes the breakable test; with neither, the cast fails.
 * Where f_46443_ is false it spends the costs() vis from the casting wand, then hurts the entity
 * for 8 or destroys the block, and marks the spot with FocusImpactEffects.impact.
 */
public final class DisintegrationFocusItem extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0x404040;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        // Each cast costs 10 perditio and 5 terra, looked up in the aspect catalog by name.
        return Map.of(TCAspects.catalog().require("perditio"), 10, TCAspects.catalog().require("terra"), 5);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // A wand whose item is not a CastingWandItem returns m_19098_, unlike the m_19100_ used
        // when a cast finds nothing to act on.
        if (!(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19098_(wand);
        // Arguments 0, 16 and 0.5 go to FocusTargeting.pointed; the filter keeps living entities
        // and drops the caster.
        Entity target = FocusTargeting.pointed(player, 0, 16, 0.5, entity -> entity instanceof LivingEntity && entity != player);
        BlockPos pos = block == null ? null : block.m_82425_();
        BlockState state = pos == null ? null : level.m_8055_(pos);
        // Breakable needs a state, m_60795_ false, an m_60800_ value of at least 0 and no block
        // entity at pos; a negative m_60800_ value, as unbreakable blocks have, rules the block
        // out.
        boolean breakable = state != null && !state.m_60795_() && state.m_60800_(level, pos) >= 0 && level.m_7702_(pos) == null;
        // Both sides run these checks, so a cast with nothing to act on fails everywhere before
        // any vis is spent.
        if (target == null && !breakable) return InteractionResultHolder.m_19100_(wand);
        if (!level.f_46443_) {
            // Payment comes before any effect, so a failed payment leaves the target and block
            // untouched.
            if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
            if (target != null) {
                // An entity target wins over the block even when both are present.
                target.m_6469_(player.m_269291_().m_269104_(player, player), 8.0F);
                FocusImpactEffects.impact(level, target.m_20182_());
            } else {
                // true asks m_46953_ for the block's drops, with the player passed as the breaker.
                level.m_46953_(pos, true, player);
                FocusImpactEffects.impact(level, Vec3.m_82512_(pos));
            }
        }
        return InteractionResultHolder.m_19092_(wand, level.f_46443_);
    }
}
