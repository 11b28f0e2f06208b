/*
 * Keeps one global list of weight transforms keyed by region. apply feeds a configured weight
 * through every transform for that region, in sorted order, and then clamps the result.
 */
package me.evrimex.thaumacont.base.api.worldgen;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntUnaryOperator;

import net.minecraft.resources.ResourceLocation;

/**
 * Deterministic, priority-ordered adjustment of per-region weights.
 * Add-ons may bias a region's configured weight; the result is clamped to
 * the range 0 to 10000.
 */
public final class RegionWeights {

    private record Entry(
            ResourceLocation id,
            int priority,
            ResourceLocation region,
            IntUnaryOperator transform
    ) {
    }

    private static final List<Entry> ENTRIES = new CopyOnWriteArrayList<>();

    public static synchronized void register(
            ResourceLocation id,
            int priority,
            ResourceLocation region,
            IntUnaryOperator transform
    ) {
        // Ids must be unique across all regions, not just within one region.
        if (ENTRIES.stream().anyMatch(entry -> entry.id.equals(id))) {
            throw new IllegalArgumentException("Duplicate region weight " + id);
        }
        ENTRIES.add(new Entry(id, priority, region, transform));
        // Re-sorting on each add makes apply's order independent of registration order: lowest
        // priority first, with ties broken by id.
        ENTRIES.sort(Comparator.comparingInt(Entry::priority).thenComparing(Entry::id));
    }

    public static int apply(ResourceLocation region, int configured) {
        int value = configured;
        for (var entry : ENTRIES) {
            if (entry.region.equals(region)) value = entry.transform.applyAsInt(value);
        }
        // Only the final value is clamped: configured 9000 through +3000 and then -4000 gives
        // 8000, not 6000.
        return Math.max(
                0,
                Math.min(10000, value)
        );
    }

    private RegionWeights() {
    }
}
