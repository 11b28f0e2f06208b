// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place and time; called members only.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base; private final float effective;
    /** The local difficulty grows with the time played and the time spent in the chunk, as the game reckons it. */
    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        if (base == Difficulty.PEACEFUL) { effective = 0; return; }
        boolean hard = base == Difficulty.HARD;
        float scale = 0.75f, days = Math.max(0, Math.min(1, (dayTime - 72000f) / 1440000f)) * 0.25f;
        scale += days;
        float chunk = Math.max(0, Math.min(1, inhabitedTime / 3600000f)) * (hard ? 1 : 0.75f);
        chunk += Math.max(0, Math.min(days, moonBrightness * 0.25f));
        if (base == Difficulty.EASY) chunk *= 0.5f;
        effective = base.m_19028_() * (scale + chunk);
    }
    public Difficulty m_19048_() { return base; }
    public float m_19056_() { return effective; }
    public boolean m_19049_(float over) { return effective > over; }
}
