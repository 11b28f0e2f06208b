/*
 * Runs one turret's wand combat through a FakePlayer subclass that is bound to the turret, turning
 * the turret toward a target each tick and then casting, swinging the mace focus, or advancing a
 * held use. While a cast runs, the turret is published in a thread-local so event handlers can
 * attribute spawned entities, damage and effects to it. stop() is the single place a held use is
 * released, and tick calls it on every failed precondition or misaligned aim.
 */
package me.evrimex.thaumacont.futures.autocaster;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.wands.WandActors;
import me.evrimex.thaumacont.base.api.wands.WandAutomation;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusPotency;
import me.evrimex.thaumacont.base.content.WandCooldowns;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;

/**
 * Drives the turret's wand casting through a FakePlayer whose UUID is derived from
 * the turret's own UUID.
 */
public class AutocasterCombat {
    private final AutocasterEntity turret;
    private final Caster actor;
    private int useTicks;
    /**
     * Holds the turret currently casting on this thread. tick and stop save the previous value and
     * restore it in finally, so a cast nested inside another turret's cast hands control back to
     * the outer one.
     */
    private static final ThreadLocal<AutocasterEntity> ACTIVE = new ThreadLocal<>();

    public static AutocasterEntity casting() { return ACTIVE.get(); }

    /**
     * Resolves the acting player: for a turret that passes m_6084_ and sits on a ServerLevel, it
     * returns that turret's fake player. For a ServerPlayer passing m_6084_, it returns the player
     * itself, and otherwise null.
     */
    public static ServerPlayer spellCaster(Entity entity) {
        if (entity instanceof AutocasterEntity turret && turret.m_6084_() && turret.m_9236_() instanceof net.minecraft.server.level.ServerLevel) {
            return turret.combat().actor;
        }
        return entity instanceof ServerPlayer player && player.m_6084_() ? player : null;
    }

    private static class Caster extends FakePlayer {
        Caster(net.minecraft.server.level.ServerLevel level, GameProfile profile) { super(level, profile); }
        @Override public float m_6431_(net.minecraft.world.entity.Pose pose, net.minecraft.world.entity.EntityDimensions dimensions) { return 0.45F; }
        /**
         * Counts up once per tick but is capped at 10000, so the field cannot grow without bound
         * on a long-lived turret.
         */
        void advance() { this.f_20922_ = Math.min(10_000, this.f_20922_ + 1); }
    }

    public AutocasterCombat(AutocasterEntity turret) {
        this.turret = turret;
        // The caster UUID is derived by name-hashing "ThaumicAutocaster:" plus the turret UUID, so
        // the same turret always gets the same caster identity.
        UUID uuid = UUID.nameUUIDFromBytes(("ThaumicAutocaster:" + turret.m_20148_()).getBytes(StandardCharsets.UTF_8));
        this.actor = new Caster((net.minecraft.server.level.ServerLevel) turret.m_9236_(), new GameProfile(uuid, "Autocaster"));
        WandActors.bind(actor, turret);
    }

    public void tick(LivingEntity target) {
        ItemStack stack = turret.m_8020_(0);
        ItemStack focus = turret.focus();
        // Any missing wand or focus, invalid target, unpowered focus or refused automation ends a
        // held use through stop() and skips the tick.
        if (!(stack.m_41720_() instanceof CastingWandItem wand) || !(focus.m_41720_() instanceof WandFocusItem item)
                || !turret.validTarget(target) || !AutocasterFoci.hasPower(focus, turret.m_8020_(1)) || !WandAutomation.allowed(stack, actor)) { stop(); return; }

        String focusId = AutocasterFoci.id(focus);
        // The energy ball focus aims 0.25 below the m_20182_ position. The experience focus aims
        // at the target's x and z, with y taken from the turret's m_20188_ but kept 0.1 inside the
        // box's vertical bounds. For example, with a box of 64.0 to 65.8 and a turret at 66.5, the
        // aim y becomes 65.7.
        Vec3 aim = focusId.equals("thaumacont_emt:energy_ball_focus") ? target.m_20182_().m_82520_(0, -0.25, 0)
                : focusId.equals("thaumacont_bases:focus_experience") ? new Vec3(target.m_20185_(), Mth.m_14008_(turret.m_20188_(), target.m_20191_().f_82289_ + 0.1, target.m_20191_().f_82292_ - 0.1), target.m_20189_())
                : target.m_146892_();
        Vec3 delta = aim.m_82546_(turret.m_146892_());
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) (-Mth.m_14136_(delta.f_82480_, delta.m_165924_()) * 180.0 / Math.PI);
        // Each axis turns by at most 20 degrees per tick. If more than 5 degrees of yaw or pitch
        // still remain afterwards, the tick stops without casting. For example, a target 50
        // degrees off takes three ticks: 30 left, then 10 left, then aligned.
        turret.m_146922_(turret.m_146908_() + Mth.m_14036_(Mth.m_14177_(yaw - turret.m_146908_()), -20, 20));
        turret.m_5616_(turret.m_146908_());
        turret.m_146926_(turret.m_146909_() + Mth.m_14036_(pitch - turret.m_146909_(), -20, 20));
        if (Math.abs(Mth.m_14177_(yaw - turret.m_146908_())) > 5 || Math.abs(pitch - turret.m_146909_()) > 5) { stop(); return; }

        // The fake player gets the full computed angles rather than the limited turret angles, so
        // the cast goes exactly toward the aim point.
        actor.m_7678_(turret.m_20185_(), turret.m_20186_(), turret.m_20189_(), yaw, pitch);
        actor.m_5616_(yaw);
        actor.f_19797_ = turret.f_19797_;
        actor.advance();
        actor.m_21008_(InteractionHand.MAIN_HAND, stack);
        actor.m_8061_(net.minecraft.world.entity.EquipmentSlot.CHEST, turret.m_8020_(1));
        AutocasterEntity previous = ACTIVE.get();
        ACTIVE.set(turret);
        try (var identity = WandAutomation.open(stack, actor)) {
            // The two mace attributes are rebuilt every tick from a base value, 1 plus the
            // FocusPotency bonus or 4.0, and the wand's current main-hand modifiers. The attack
            // then happens only when m_36403_(0) reaches 1 and the 500 cooldown can begin.
            if (focusId.equals("thaumacont_tainted:focus_mage_mace")) {
                for (var attribute : java.util.List.of(Attributes.f_22281_, Attributes.f_22283_)) {
                    var value = actor.m_21051_(attribute);
                    value.m_22132_();
                    value.m_22100_(attribute == Attributes.f_22281_ ? 1.0F + FocusPotency.bonus(actor) : 4.0);
                    for (var modifier : stack.m_41638_(net.minecraft.world.entity.EquipmentSlot.MAINHAND).get(attribute)) value.m_22118_(modifier);
                }
                if (actor.m_36403_(0) >= 1 && WandCooldowns.begin(actor, 500)) actor.m_5706_(target);
            } else if (!actor.m_6117_()) {
                // The cooldown is the larger of a floor, 2000 for the energy ball focus and 50
                // otherwise, and the wand's focus cooldown. For example, a wand value of 30 still
                // waits 50. useTicks restarts at 0 for a new cast.
                if (WandCooldowns.begin(actor, Math.max(focusId.equals("thaumacont_emt:energy_ball_focus") ? 2_000 : 50, wand.focusCooldownMillis(stack, focus, item.cooldownMillis(focus))))) {
                    item.cast(stack, turret.m_9236_(), actor, InteractionHand.MAIN_HAND, BlockHitResult.m_82426_(aim, net.minecraft.core.Direction.UP, target.m_20183_()));
                    useTicks = 0;
                }
            } else if (actor.m_21211_() == stack) {
                // The remaining use count is the stack's use duration minus the ticks held, never
                // below 0. For example, with a duration of 20, the third held tick leaves 17, and
                // reaching 0 releases the use.
                int left = Math.max(0, stack.m_41779_() - ++useTicks);
                wand.m_5929_(turret.m_9236_(), actor, stack, left);
                if (left == 0) stop();
            } else stop();
        } finally {
            if (previous == null) ACTIVE.remove(); else ACTIVE.set(previous);
        }
    }

    public void stop() {
        // Does nothing unless the fake player is mid-use. The finally block clears the use and the
        // tick counter even if the release call throws.
        if (!actor.m_6117_()) return;
        AutocasterEntity previous = ACTIVE.get();
        ACTIVE.set(turret);
        ItemStack stack = actor.m_21211_();
        try (var identity = WandAutomation.open(stack, actor)) {
            stack.m_41674_(turret.m_9236_(), actor, Math.max(0, stack.m_41779_() - useTicks));
        } finally {
            actor.m_5810_();
            useTicks = 0;
            if (previous == null) ACTIVE.remove(); else ACTIVE.set(previous);
        }
    }
}
