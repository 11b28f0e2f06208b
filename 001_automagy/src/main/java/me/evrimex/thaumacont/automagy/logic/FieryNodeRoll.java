/*
 * Rolls the aspects of the aura node on top of a nether spire. Fire always leads; entropy joins
 * it, and the biome's aura strength sets the size. An extra nether aspect tag, when configured,
 * adds a third, smaller share.
 */
package me.evrimex.thaumacont.automagy.logic;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntUnaryOperator;

public final class FieryNodeRoll {
    private FieryNodeRoll() {
    }

    /** random gives a value in 0..bound-1; extra may be null. */
    public static Map<String, Integer> roll(int aura, IntUnaryOperator random, String extra) {
        int base = 15 + aura / 20 + random.applyAsInt(10 + aura / 20);
        Map<String, Integer> amounts = new LinkedHashMap<>();
        amounts.put("ignis", base);
        amounts.put("perditio", Math.max(1, base / 3 + random.applyAsInt(5)));
        if (extra != null) amounts.merge(extra, Math.max(1, base / 2), Integer::sum);
        return amounts;
    }
}
