/*
 * Maps warp-event behavior ids to callbacks from two sources. Code registers namespaced ids one at
 * a time and never loses them. Scripts supply a whole set that replaces the previous one. Lookups
 * prefer registered behaviors, and every method is synchronized on the class, so registration,
 * replacement and lookup do not interleave.
 */
package me.evrimex.thaumacont.base.api.research;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Registry of behavior callbacks used by warp-event scripts. */
public final class WarpBehaviors {
    public record Context(ServerPlayer player, String id, int strength, JsonObject params) {
        /**
         * A null `params` throws here. Deep copies keep a behavior from altering the script's JSON
         * or the JSON seen by the next caller.
         */
        public Context { params = params.deepCopy(); }
        public JsonObject params() { return params.deepCopy(); }
    }

    private static final Map<String, Consumer<Context>> REGISTERED = new HashMap<>();
    // Replaced as a whole; script behaviors may never shadow a registered behavior.
    private static Map<String, Consumer<Context>> scripts = Map.of();

    private WarpBehaviors() {
    }

    public static synchronized void register(String id, Consumer<Context> behavior) {
        // An id needs a colon, and `ResourceLocation.m_135820_` must return non-null for it.
        // Otherwise it is rejected before the map changes.
        if (!id.contains(":") || ResourceLocation.m_135820_(id) == null) {
            throw new IllegalArgumentException("Invalid behavior id: " + id);
        }
        if (REGISTERED.putIfAbsent(id, Objects.requireNonNull(behavior)) != null) {
            throw new IllegalArgumentException("Duplicate warp behavior: " + id);
        }
    }

    public static synchronized void replaceScriptBehaviors(Map<String, Consumer<Context>> handlers) {
        for (String id : handlers.keySet()) {
            // One clashing id rejects the entire new map, and the previous script set stays active
            // because the assignment comes after this loop.
            if (REGISTERED.containsKey(id)) {
                throw new IllegalArgumentException("Script shadows registered warp behavior: " + id);
            }
        }
        // `Map.copyOf` takes an immutable snapshot and throws on null keys or values.
        scripts = Map.copyOf(handlers);
    }

    public static synchronized Consumer<Context> require(String id) {
        // A registered behavior wins over a script with the same id, although `scripts.get` is
        // still evaluated. An id in neither map throws instead of returning null.
        Consumer<Context> behavior = REGISTERED.getOrDefault(id, scripts.get(id));
        if (behavior == null) {
            throw new IllegalArgumentException("Unknown behavior: " + id);
        }
        return behavior;
    }
}
