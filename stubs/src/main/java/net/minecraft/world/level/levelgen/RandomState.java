// Stand-in for Minecraft's RandomState: the noise settings of one world's terrain; the stand-in keeps only the seed.
package net.minecraft.world.level.levelgen;

public class RandomState {
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }

    public long seed() { return seed; }

    public net.minecraft.world.level.biome.Climate.Sampler m_224579_() { return new net.minecraft.world.level.biome.Climate.Sampler(); }
}
