/*
 * Maps behavior ids to start and tick callbacks for warp events. A callback is registered once, at
 * class load, for each event in WarpRules.EVENTS, and each one delegates to WarpEvents. A separate
 * scripted map is replaced as a whole and takes precedence in lookups.
 */
package me.evrimex.thaumacont.warp;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;

public final class WarpEventTypes {
    public interface Behavior {
        boolean start(ServerPlayer player, WarpRules.Event event);

        default boolean tick(ServerPlayer player, WarpRules.Event event) {
            return true;
        }
    }

    private static final Map<String, Behavior> BEHAVIORS = new LinkedHashMap<>();
    private static volatile Map<String, Behavior> scripted = Map.of();

    static {
        // If two events share a behavior id, register throws and class loading fails.
        for (WarpRules.Event event : WarpRules.EVENTS)
            register(event.behavior(), new Behavior() {
                public boolean start(ServerPlayer p, WarpRules.Event e) {
                    return WarpEvents.startBuiltin(p, e);
                }

                public boolean tick(ServerPlayer p, WarpRules.Event e) {
                    return WarpEvents.tickBuiltin(p, e);
                }
            });
    }

    public static synchronized void register(String id, Behavior behavior) {
        if (BEHAVIORS.putIfAbsent(id, Objects.requireNonNull(behavior)) != null)
            throw new IllegalArgumentException("Duplicate warp behavior " + id);
    }

    public static Behavior get(String id) {
        // A scripted callback wins over a built-in one with the same id; the result is null when
        // neither map has the id.
        return scripted.getOrDefault(id, BEHAVIORS.get(id));
    }

    public static void replaceScripts(Map<String, Behavior> callbacks) {
        // Copies the callbacks into an unmodifiable map and publishes it through the volatile
        // field, so readers see either the whole old set or the whole new one. Null keys or values
        // make Map.copyOf throw.
        scripted = Map.copyOf(callbacks);
    }

    private WarpEventTypes() {
    }
}
