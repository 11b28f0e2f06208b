// Stand-in for Minecraft's BiomeManager: looks up a level's biome at a position; called members only.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelReader;

public class BiomeManager {
    private final LevelReader level;

    public BiomeManager(LevelReader level) { this.level = level; }

    /** The biome at the position, as the level stores it. */
    public Holder<Biome> m_204216_(BlockPos pos) { return level.m_204166_(pos); }
}
