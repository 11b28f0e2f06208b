/*
 * Lets a wand focus fire a homing shard at the first living entity the player is pointing at
 * within 32 blocks. Any level of the persistent upgrade does two things: it adds an aqua charge to
 * the price, and it is passed to the shard as a flag. Because costs and cast use the same upgrade
 * check, the price paid and the shard's behaviour always agree. The wand is charged before
 * anything spawns, so a refused payment spawns no shard.
 */
package me.evrimex.thaumacont.futures.foci;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.wands.ItemFocusBasic;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusTargeting;
import me.evrimex.thaumacont.base.content.FocusUpgrade;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ShardFocusItem extends ItemFocusBasic {
    /**
     * Looks up the upgrade through FocusUpgrade.require on every call instead of keeping it in a
     * field.
     */
    public static FocusUpgrade persistent() {
        return FocusUpgrade.require("thaumacont_futures:persistent");
    }

    @Override
    public int color(ItemStack focus) { return 0x9929BD; }

    @Override
    public String sortingPrefix() { return "FSH"; }

    @Override
    public int cooldownMillis(ItemStack focus) { return 300; }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        var a = TCAspects.catalog();
        // A focus without the upgrade costs 5 each of ignis, perditio and aer; with persistent at
        // level 1 or more it costs those plus 5 aqua.
        return upgradeLevel(focus, persistent().id) > 0
                ? Map.of(a.require("ignis"), 5, a.require("perditio"), 5, a.require("aer"), 5, a.require("aqua"), 5)
                : Map.of(a.require("ignis"), 5, a.require("perditio"), 5, a.require("aer"), 5);
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        // Ranks 1 to 4 offer frugal and potency, and rank 5 adds persistent. Every other rank,
        // including 0 and negatives, offers an empty list.
        return rank == 5 ? List.of(FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY, persistent())
                : rank >= 1 && rank <= 4 ? List.of(FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY) : List.of();
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // Only LivingEntity hits whose m_6084_ is true and m_5833_ is false are accepted. Any
        // other hit, or none, falls through to the final return.
        var hit = FocusTargeting.pointed(player, 0, 32, 1.1, entity -> entity instanceof LivingEntity living
                && living.m_6084_() && !living.m_5833_());
        if (hit instanceof LivingEntity living) {
            var focus = attached(wand);
            var caster = (CastingWandItem) wand.m_41720_();
            // Payment is tried only when f_46443_ is false. A refused payment leaves the cast
            // without a shard, but this branch still returns the result below.
            if (!level.f_46443_ && caster.consumeForPlayer(wand, player, costs(focus), false, false, true)) {
                var shard = new HomingShardEntity(level, player, living,
                        caster.focusPotency(wand, player), upgradeLevel(focus, persistent().id) > 0);
                level.m_7967_(shard);
                level.m_5594_(null, shard.m_20183_(), FutureFoci.SCAN.get(),
                        SoundSource.PLAYERS, 0.3f, 1.1f + level.f_46441_.m_188501_() * 0.1f);
            }
            return InteractionResultHolder.m_19092_(wand, level.f_46443_);
        }
        return InteractionResultHolder.m_19098_(wand);
    }
}
