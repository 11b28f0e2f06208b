/*
 * Resolves a block position or an entity to a `ScanTarget` by asking the registered handlers in
 * registration order. The first non-empty answer wins. Handlers default both methods to empty, so
 * a handler only overrides the side it understands.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import me.evrimex.thaumacont.base.research.ScanTarget;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** Ordered target adapters for addon mods. */
public class ScanRegistry {
    public interface Handler {
        default Optional<ScanTarget> block(ServerLevel level, BlockPos pos) { return Optional.empty(); }
        default Optional<ScanTarget> entity(Entity entity) { return Optional.empty(); }
    }

    /**
     * `LinkedHashMap` keeps insertion order, and that order decides which handler gets first claim
     * in `block` and `entity`.
     */
    private static final Map<ResourceLocation, Handler> HANDLERS = new LinkedHashMap<>();

    public static synchronized void register(ResourceLocation id, Handler handler) {
        // A null handler throws. A duplicate id throws and leaves the earlier handler in place.
        if (HANDLERS.putIfAbsent(id, Objects.requireNonNull(handler)) != null) {
            throw new IllegalArgumentException("Duplicate scan handler " + id);
        }
    }

    public static Optional<ScanTarget> block(ServerLevel level, BlockPos pos) {
        for (Handler handler : HANDLERS.values()) {
            Optional<ScanTarget> result = handler.block(level, pos);
            // Stop at the first handler that recognises the position, so later handlers cannot
            // override it.
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    public static Optional<ScanTarget> entity(Entity entity) {
        for (Handler handler : HANDLERS.values()) {
            Optional<ScanTarget> result = handler.entity(entity);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }
}
