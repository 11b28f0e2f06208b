/*
 * The built-in warp events and the per-player loop that runs them. Every CHECK_INTERVAL ticks a
 * player with warp, not carrying a pure talisman, may start one event (WarpRules.pick) that is not
 * already running; each tick the running events step through WarpEventTypes and end when their
 * tick reports done. ears: sounds the client plays one by one, each heard one ends a step
 * (WarpNetwork.Heard); blood: blood drips shown around the player once a second; blink: a jump
 * to a free spot up to eight blocks away that nearby players see; decay: hunger and weakness.
 */
package me.evrimex.thaumacont.warp;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;

public final class WarpEvents {
    public static boolean startBuiltin(ServerPlayer player, WarpRules.Event event) {
        switch (event.behavior()) {
            case "ears" -> {
                WarpState.start(player, "ears", event.steps());
                WarpNetwork.send(player, "sound", near(player), event.steps());
            }
            case "blood" -> WarpState.start(player, "blood", event.steps());
            case "blink" -> {
                BlockPos target = near(player);
                if (!player.m_9236_().m_46859_(target) || !player.m_9236_().m_46859_(target.m_7494_())) return false;
                WarpNetwork.blink(player);
                player.m_6021_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5);
                WarpNetwork.blink(player);
            }
            case "decay" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 600, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 0));
            }
            default -> { return false; }
        }
        return true;
    }

    /** True once the event is over. */
    public static boolean tickBuiltin(ServerPlayer player, WarpRules.Event event) {
        return switch (event.behavior()) {
            case "ears" -> WarpState.remaining(player, "ears") <= 0;
            case "blood" -> {
                if (player.f_19797_ % 20 == 0) {
                    WarpNetwork.send(player, "blood", player.m_20183_(), 1);
                    WarpState.decrement(player, "blood", 1);
                }
                yield WarpState.remaining(player, "blood") <= 0;
            }
            default -> true;
        };
    }

    /** A spot up to eight blocks from the player, at their height. */
    static BlockPos near(ServerPlayer player) {
        var random = player.m_217043_();
        return player.m_20183_().m_7918_(random.m_188503_(17) - 8, 0, random.m_188503_(17) - 8);
    }

    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        for (String id : List.copyOf(WarpState.active(player).m_128431_())) {
            WarpRules.Event running = WarpRules.event(id);
            WarpEventTypes.Behavior behavior = WarpEventTypes.get(id);
            if (running == null || behavior == null || behavior.tick(player, running)) WarpState.active(player).m_128473_(id);
        }
        if (player.f_19797_ % WarpRules.CHECK_INTERVAL != 0 || protectedByTalisman(player)) return;
        WarpRules.Event event2 = WarpRules.pick(WarpState.total(player), player.m_217043_()::m_188503_);
        if (event2 == null || WarpState.firstActive(player, event2.behavior()) != null) return;
        WarpEventTypes.Behavior behavior = WarpEventTypes.get(event2.behavior());
        if (behavior != null) behavior.start(player, event2);
    }

    static boolean protectedByTalisman(ServerPlayer player) {
        var inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++)
            if (inventory.m_8020_(slot).m_150930_(WarpTheory.PURE_TALISMAN.get())) return true;
        return false;
    }

    private WarpEvents() {}
}
