/*
 * /thaumacontinuum debug thaumometer: switches a once-a-second report of what the thaumometer
 * lens shows the player (the target's identity, whether it was scanned and its aspects) on or
 * off. Reports stop with the server.
 */
package me.evrimex.thaumacont.base.debug;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.evrimex.thaumacont.base.research.ThaumometerLens;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class ThaumometerDebugCommands {
    /**
     * Holds the UUIDs of the players whose lens report is on.
     */
    private static final Set<UUID> WATCHING = new HashSet<>();

    private ThaumometerDebugCommands() {}

    static int toggle(ServerPlayer player) {
        // add returns true when the id was absent, so the report turns on. When the id was
        // present, remove runs and returns true, its negation is false, and the report turns off.
        boolean on = WATCHING.add(player.m_20148_()) || !WATCHING.remove(player.m_20148_());
        player.m_213846_(Component.m_237113_("Thaumometer report " + (on ? "on" : "off")));
        return 1;
    }

    public static void tick(TickEvent.ServerTickEvent event) {
        // Only ticks whose count is a multiple of 20 report, so at 20 ticks a second each watcher
        // gets one report a second.
        if (event.phase != TickEvent.Phase.END || WATCHING.isEmpty() || event.getServer().m_129921_() % 20 != 0) return;
        // A player who is offline is dropped from the set, so the report is off when that player
        // returns.
        WATCHING.removeIf(id -> {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(id);
            if (player == null) return true;
            var view = ThaumometerLens.view(player);
            // A report reads, for example, "Lens: <name> <details> <aspect>=3 <aspect>=1?", where
            // ? marks an aspect the player does not know.
            player.m_213846_(Component.m_237113_("Lens: ").m_7220_(view.name()).m_130946_(" ").m_7220_(view.details())
                    .m_130946_(view.aspects().stream().map(entry -> " " + entry.aspect() + "=" + entry.amount() + (entry.known() ? "" : "?")).reduce("", String::concat)));
            return false;
        });
    }

    /**
     * The set is cleared both when the server is stopping and when it has stopped.
     */
    public static void stopping(ServerStoppingEvent event) { WATCHING.clear(); }

    public static void stopped(ServerStoppedEvent event) { WATCHING.clear(); }
}
