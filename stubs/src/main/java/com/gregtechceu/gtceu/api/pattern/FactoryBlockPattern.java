// Stand-in for GregTech CEu's FactoryBlockPattern: builds a block pattern aisle by aisle; called members only.
package com.gregtechceu.gtceu.api.pattern;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FactoryBlockPattern {
    private final List<String[]> aisles = new ArrayList<>();
    private final Map<Character, TraceabilityPredicate> symbols = new LinkedHashMap<>();

    public static FactoryBlockPattern start() { return new FactoryBlockPattern(); }

    public FactoryBlockPattern aisle(String... rows) { aisles.add(rows); return this; }

    public FactoryBlockPattern where(char symbol, TraceabilityPredicate predicate) { symbols.put(symbol, predicate); return this; }

    /**
     * No checks here; the library rejects aisles of unequal size or undefined symbols.
     */
    public BlockPattern build() { return new BlockPattern(List.copyOf(aisles), Map.copyOf(symbols)); }
}
