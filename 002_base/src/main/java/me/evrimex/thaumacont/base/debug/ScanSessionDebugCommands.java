/*
 * /thaumacontinuum debug scan: runs a scan session on what the player looks at, as the thaumometer
 * would, without the item. Each server tick advances the running sessions; the result (status,
 * missing parent, rewards, clue) is told to the player. stop, the server stopping or the player
 * leaving ends a session unpaid.
 */
package me.evrimex.thaumacont.base.debug;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.research.ScanProgress;
import me.evrimex.thaumacont.base.research.ScanTarget;
import me.evrimex.thaumacont.base.research.ServerScanSession;
import me.evrimex.thaumacont.base.research.ThaumometerUse;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class ScanSessionDebugCommands {
    /**
     * Holds at most one running session per player UUID. start, stop and the tick handler all add
     * to it or remove from it.
     */
    private static final Map<UUID, ServerScanSession> SESSIONS = new HashMap<>();

    private ScanSessionDebugCommands() {}

    /**
     * Returns 0 when nothing is in view or when the session does not enter tracking, and 1 once a
     * session is stored.
     */
    static int start(ServerPlayer player) {
        Optional<ScanTarget> target = ThaumometerUse.observed(player);
        if (target.isEmpty()) { player.m_213846_(Component.m_237113_("Nothing to scan in view")); return 0; }
        ScanTarget.Continuity continuity = target.get().continuity();
        // The supplier looks again on each call and keeps the target only while its continuity
        // equals the one captured here. If the player turns to something else, the session sees an
        // empty target.
        ServerScanSession session = new ServerScanSession(player, () -> ThaumometerUse.observed(player).filter(value -> value.continuity().equals(continuity)));
        // Any earlier session of this player is taken out and cancelled before the new one begins.
        // The old one is gone even when the new one then fails to begin.
        Optional.ofNullable(SESSIONS.remove(player.m_20148_())).ifPresent(ServerScanSession::cancel);
        // Any state other than TRACKING right after begin is reported as already scanned, and no
        // session is stored.
        if (session.begin() != ScanProgress.State.TRACKING) {
            player.m_213846_(Component.m_237113_("Cannot scan " + target.get().identity().orElse("this") + ": already scanned"));
            return 0;
        }
        SESSIONS.put(player.m_20148_(), session);
        player.m_213846_(Component.m_237113_("Scanning " + target.get().identity().orElse("?")));
        return 1;
    }

    /**
     * Returns 0 without a message when the player has no session.
     */
    static int stop(ServerPlayer player) {
        ServerScanSession session = SESSIONS.remove(player.m_20148_());
        if (session == null) return 0;
        session.cancel();
        player.m_213846_(Component.m_237113_("Scan stopped"));
        return 1;
    }

    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Within removeIf, returning true drops the entry. An offline player's session is
        // cancelled and dropped, a session still TRACKING is kept, and any other state is reported
        // once and dropped.
        SESSIONS.entrySet().removeIf(entry -> {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(entry.getKey());
            if (player == null) { entry.getValue().cancel(); return true; }
            ServerScanSession.Update update = entry.getValue().tick();
            if (update.state() == ScanProgress.State.TRACKING) return false;
            // A finished scan reads, for example, "Scan <status> (missing <tag>) <aspect>+2
            // <aspect>+1, clue <clue>": the status, then the missing parent if any, each reward in
            // list order, then the clue if any. An update with no result is reported as a lost
            // target.
            update.result().ifPresentOrElse(result -> player.m_213846_(Component.m_237113_("Scan " + result.status()
                    + result.missingParent().map(parent -> " (missing " + parent.tag() + ")").orElse("")
                    + result.rewards().stream().map(reward -> " " + reward.aspect().tag() + "+" + reward.gained()).reduce("", String::concat)
                    + update.clue().map(clue -> ", clue " + clue).orElse(""))),
                    () -> player.m_213846_(Component.m_237113_("Scan lost its target")));
            return true;
        });
    }

    /**
     * Cancels every session while the server is still stopping; the map itself is emptied only
     * once the server has stopped.
     */
    public static void stopping(ServerStoppingEvent event) { SESSIONS.values().forEach(ServerScanSession::cancel); }

    public static void stopped(ServerStoppedEvent event) { SESSIONS.clear(); }
}
