// Stand-in for Minecraft's WorldOptions: a world's generation settings (its seed); called members only.
package net.minecraft.world.level.levelgen;

public class WorldOptions {
    private final long seed;

    public WorldOptions(long seed) { this.seed = seed; }

    /** seed */
    public long m_245499_() { return seed; }
}
