/*
 * Decides whether an essentia link forms with a neighbor block entity. Rules registered with
 * priorities are asked in snapshot order; the first rule that does not PASS settles the answer,
 * and only when all pass is the caller's fallback used.
 */
package me.evrimex.thaumacont.base.api.transport;

import java.util.Objects;
import java.util.function.Function;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class EssentiaConnections {
    public enum Decision { PASS, CONNECT, DISCONNECT }
    public record Context(BlockEntity neighbor, Direction neighborFace) {}
    private static final ExtensionRegistry<Function<Context, Decision>> RULES = new ExtensionRegistry<>();

    public static void register(String id, int priority, Function<Context, Decision> rule) {
        RULES.register(id, priority, rule);
    }

    public static boolean connects(BlockEntity neighbor, Direction face, boolean fallback) {
        // A missing neighbor or face yields false without asking any rule or the fallback.
        if (neighbor == null || face == null) return false;
        for (var entry : RULES.entries()) {
            // Each rule gets a fresh Context, and a rule that returns null throws
            // NullPointerException.
            var decision = Objects.requireNonNull(entry.value().apply(new Context(neighbor, face)));
            // Example: rules at priority 10 returning PASS and 5 returning DISCONNECT give false
            // even when fallback is true.
            if (decision != Decision.PASS) return decision == Decision.CONNECT;
        }
        return fallback;
    }
    private EssentiaConnections() {}
}
