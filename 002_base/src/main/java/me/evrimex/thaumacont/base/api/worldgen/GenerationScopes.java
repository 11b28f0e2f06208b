/*
 * Wraps one feature placement so registered listeners can observe it: place calls begin on each
 * listener, runs the body, then calls end on each in reverse order from a finally block.
 */
package me.evrimex.thaumacont.base.api.worldgen;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;

public final class GenerationScopes {

    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    public interface Listener {
        void begin(WorldGenLevel level, BlockPos origin, ResourceLocation featureId);

        void end(boolean placed);
    }

    public static void addListener(Listener listener) {
        // Duplicates by equals are ignored, so a listener registered twice still gets only one
        // begin and one end per placement.
        LISTENERS.addIfAbsent(listener);
    }

    /**
     * Notifies listeners around one configured-feature placement. Listeners are
     * closed in reverse order and always receive the final body result. The
     * common empty-listener path intentionally allocates no scope object.
     */
    public static boolean place(
            WorldGenLevel level,
            BlockPos origin,
            ResourceLocation featureId,
            BooleanSupplier body
    ) {
        if (LISTENERS.isEmpty()) {
            return body.getAsBoolean();
        }

        // Listeners added while the body runs are left out of this call, so every begin here is
        // paired with an end from the same array.
        Listener[] snapshot = LISTENERS.toArray(Listener[]::new);
        boolean placed = false;
        // Counts only the begins that returned normally; if the third begin throws, only the first
        // two get end, and they get false.
        int entered = 0;
        try {
            for (Listener listener : snapshot) {
                listener.begin(level, origin, featureId);
                entered++;
            }
            placed = body.getAsBoolean();
            return placed;
        } finally {
            while (entered > 0) {
                entered--;
                snapshot[entered].end(placed);
            }
        }
    }

    private GenerationScopes() {}
}
