// Stand-in for Minecraft's LegacyRandomSource: the seeded linear congruential random of old worlds.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource implements RandomSource {
    private long seed;

    public LegacyRandomSource(long seed) { m_188584_(seed); }

    public RandomSource m_213769_() { return new LegacyRandomSource(m_188505_()); }
    @Override public void m_188584_(long seed) { this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1); }

    public int m_64707_(int bits) {
        seed = seed * 0x5DEECE66DL + 0xBL & ((1L << 48) - 1);
        return (int) (seed >> 48 - bits);
    }

    @Override public int m_188502_() { return m_64707_(32); }

    @Override
    public int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((long) bound * m_64707_(31) >> 31);
        int bits, value;
        do { bits = m_64707_(31); value = bits % bound; } while (bits - value + (bound - 1) < 0);
        return value;
    }

    @Override public long m_188505_() { return ((long) m_64707_(32) << 32) + m_64707_(32); }
    @Override public boolean m_188499_() { return m_64707_(1) != 0; }
    @Override public float m_188501_() { return m_64707_(24) * 5.9604645E-8F; }
    @Override public double m_188500_() { return (((long) m_64707_(26) << 27) + m_64707_(27)) * 1.110223E-16F; }
    /**
     * Each call seeds a fresh java.util.Random from one nextLong. Minecraft instead keeps the
     * spare Gaussian value between calls, so this sequence differs.
     */
    @Override public double m_188583_() { return new java.util.Random(m_188505_()).nextGaussian(); }
}
