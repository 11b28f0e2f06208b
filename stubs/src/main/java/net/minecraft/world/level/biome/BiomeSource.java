// Stand-in for Minecraft's BiomeSource: decides the biome of each cell of the biome grid.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.core.Holder;

public abstract class BiomeSource implements BiomeResolver {
    public abstract Set<Holder<Biome>> m_207840_();
}
