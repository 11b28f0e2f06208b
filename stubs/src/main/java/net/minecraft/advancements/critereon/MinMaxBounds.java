// Stand-in for Minecraft's MinMaxBounds: an optional lower and upper bound.
package net.minecraft.advancements.critereon;

/**
 * Tests an int against an optional lower and upper bound; unlike Minecraft's class, it has only
 * Ints, with no Doubles and no JSON reading.
 */
public abstract class MinMaxBounds<T extends Number> {
    public static class Ints extends MinMaxBounds<Integer> {
        private final Integer min, max;

        private Ints(Integer min, Integer max) { this.min = min; this.max = max; }

        public static Ints m_55386_(int min) { return new Ints(min, null); }
        public static Ints m_55371_(int exactly) { return new Ints(exactly, exactly); }

        public boolean m_55390_(int value) { return (min == null || value >= min) && (max == null || value <= max); }
    }
}
