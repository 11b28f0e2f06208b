/*
 * How a player's research table lists the aspect pool: the sort order, whether it runs descending,
 * and whether a completed note is refilled automatically. The three settings pack into one int for
 * the saved knowledge: bits 0-1 the sort, bit 2 descending, bit 3 auto-refill.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public record ResearchPreferences(Sort sort, boolean descending, boolean autoRefill) {
    /** DEFAULT keeps the catalog's order, ORDER puts primals first and then by depth, QUANTITY by pool. */
    public enum Sort { DEFAULT, ORDER, QUANTITY }

    public static final ResearchPreferences DEFAULT = new ResearchPreferences(Sort.DEFAULT, false, false);

    public int packed() { return sort.ordinal() | (descending ? 4 : 0) | (autoRefill ? 8 : 0); }

    /** Unknown sort bits fall back to DEFAULT. */
    public static ResearchPreferences unpack(int packed) {
        int sort = packed & 3;
        return new ResearchPreferences(sort < Sort.values().length ? Sort.values()[sort] : Sort.DEFAULT,
                (packed & 4) != 0, (packed & 8) != 0);
    }

    /** The player's known aspects in this order. */
    public List<Aspect> sort(PlayerKnowledge knowledge, AspectCatalog catalog) {
        List<Aspect> known = new ArrayList<>(catalog.all().stream().filter(knowledge::knows).toList());
        Comparator<Aspect> order = switch (sort) {
            case DEFAULT -> Comparator.comparingInt(catalog.all()::indexOf);
            case ORDER -> Comparator.comparingInt((Aspect aspect) -> depth(aspect, catalog)).thenComparingInt(catalog.all()::indexOf);
            case QUANTITY -> Comparator.comparingInt(knowledge::poolAmount).thenComparingInt(catalog.all()::indexOf);
        };
        known.sort(descending ? order.reversed() : order);
        return known;
    }

    /** Primals are depth 0; a compound is one deeper than its deeper component. */
    private static int depth(Aspect aspect, AspectCatalog catalog) {
        if (aspect.isPrimal()) return 0;
        return 1 + Math.max(depth(catalog.require(aspect.components().get(0)), catalog), depth(catalog.require(aspect.components().get(1)), catalog));
    }
}
