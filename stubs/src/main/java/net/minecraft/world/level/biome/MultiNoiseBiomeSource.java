// Stand-in for Minecraft's MultiNoiseBiomeSource: the biome source of the overworld and the nether; a mixin target only.
package net.minecraft.world.level.biome;

public abstract class MultiNoiseBiomeSource extends BiomeSource {
    /** getNoiseBiome: the biome of the cell at quart x, y, z for the sampled climate. */
    @Override
    public abstract net.minecraft.core.Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
}
