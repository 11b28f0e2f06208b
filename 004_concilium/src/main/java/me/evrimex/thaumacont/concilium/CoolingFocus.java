/*
 * A wand focus that fires snowballs while the wand is held in use, or frost shards when the
 * refreeze upgrade is present. cast only starts the use action, and usingTick does the work each
 * tick. It spaces shots by an interval that focus potency shortens, charges the wand per shot, and
 * stops use when the wand can't pay. refrozen reads the attached focus stack and switches texture,
 * cost, interval and projectile together.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.FrostShardEntity;
import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public final class CoolingFocus extends WandFocusItem {

    private static FocusUpgrade refreeze() {
        return FocusUpgrade.require("thaumacont_concilium:refreeze");
    }

    private boolean refrozen(ItemStack focus) {
        // Any level above zero counts; higher levels change nothing in this class.
        return upgradeLevel(focus, refreeze().id) > 0;
    }

    public String sortingPrefix() {
        return "CONCILIUM_COOLING";
    }

    public String depthTexture() {
        return "thaumacont_concilium:item/cooling_depth";
    }

    @Override
    public String depthTexture(ItemStack focus) {
        return refrozen(focus) ? "thaumacont_concilium:item/refreeze_depth" : depthTexture();
    }

    @Override
    public int color(ItemStack focus) {
        return 0xEEEEEE;
    }

    public Animation animation(ItemStack focus) {
        return Animation.CHARGE;
    }

    public boolean costPerTick(ItemStack focus) {
        return true;
    }

    /**
     * Refreeze costs 100 aqua and 150 aer against 3 aqua plain; usingTick charges this once per
     * shot, not once per tick.
     */
    public Map<Aspect, Integer> costs(ItemStack focus) {
        AspectCatalog aspects = TCAspects.catalog();
        return refrozen(focus)
                ? Map.of(
                aspects.require("aqua"), 100,
                aspects.require("aer"), 150
        )
                : Map.of(aspects.require("aqua"), 3);
    }

    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        // Ranks outside 1 to 5 offer nothing, and only rank 5 adds refreeze alongside potency.
        if (rank < 1 || rank > 5) {
            return List.of();
        }
        return rank == 5
                ? List.of(FocusUpgrade.POTENCY, refreeze())
                : List.of(FocusUpgrade.POTENCY);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(
            ItemStack wand,
            Level level,
            Player player,
            InteractionHand hand,
            BlockHitResult block
    ) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(wand);
    }

    @Override
    public void usingTick(ItemStack stack, Player player, int remaining) {
        // Skips when the level's f_46443_ flag is set or the used stack is not a CastingWandItem,
        // so wand charging and spawning happen only on the other branch.
        if (player.m_9236_().f_46443_ || !(stack.m_41720_() instanceof CastingWandItem wand)) {
            return;
        }
        ItemStack focus = attached(stack);
        boolean refreeze = refrozen(focus);
        // Potency, truncated to int, is subtracted from a base of 10 ticks with refreeze or 7
        // without, with a floor of 1. For example, potency 3 gives 4 ticks plain and 7 with
        // refreeze, while potency 9 clamps to 1.
        int interval = Math.max(1, (refreeze ? 10 : 7) - (int) wand.focusPotency(stack, player));
        // A shot fires only when remaining is a multiple of interval; floorMod keeps that test
        // sound even for negative remaining.
        if (Math.floorMod(remaining, interval) != 0) {
            return;
        }
        // Stop channelling once the wand can no longer pay the cost.
        if (!wand.consumeForPlayer(stack, player, costs(focus), false, false, true)) {
            player.m_5810_();
            return;
        }
        if (refreeze) {
            FrostShardEntity shard = new FrostShardEntity(
                    player.m_9236_(), player, 1.5F, 1.0F, 0, true, false
            );
            // Repositioning after construction moves the spawn point to the casting hand's side.
            positionForHand(shard, player);
            player.m_9236_().m_7967_(shard);
            player.m_9236_().m_5594_(
                    null, player.m_20183_(), TCSounds.ICE.get(), SoundSource.PLAYERS,
                    0.4F, 1.0F + player.m_217043_().m_188501_() * 0.1F
            );
        } else {
            Snowball snow = new Snowball(player.m_9236_(), player);
            snow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            positionForHand(snow, player);
            player.m_9236_().m_7967_(snow);
            player.m_9236_().m_5594_(
                    null, player.m_20183_(), SoundEvents.f_12473_, SoundSource.PLAYERS,
                    0.5F, 0.4F / (player.m_217043_().m_188501_() * 0.4F + 0.8F)
            );
        }
    }

    /**
     * The main hand maps to the player's main arm and the off hand to its opposite, giving the
     * world-side arm the projectile leaves from.
     */
    private static void positionForHand(Entity projectile, Player player) {
        HumanoidArm arm = player.m_7655_() == InteractionHand.MAIN_HAND
                ? player.m_5737_()
                : player.m_5737_().m_20828_();
        double side = arm == HumanoidArm.RIGHT ? 1.0 : -1.0;
        double yaw = Math.toRadians(player.m_146908_());
        // The projectile is shifted 0.16 sideways, perpendicular to yaw toward that arm, and 0.10
        // below m_20188_. For example, yaw 0 with the right arm moves x by -0.16 and leaves z
        // unchanged.
        projectile.m_6034_(
                player.m_20185_() - Math.cos(yaw) * 0.16 * side,
                player.m_20188_() - 0.10,
                player.m_20189_() - Math.sin(yaw) * 0.16 * side
        );
    }
}
