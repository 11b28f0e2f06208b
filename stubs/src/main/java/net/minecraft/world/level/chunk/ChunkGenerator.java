// Stand-in for Minecraft's ChunkGenerator: shapes terrain; it reports the sea level, column heights and columns it would make.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class ChunkGenerator {
    public int m_6337_() { return 63; }

    /** The height of the first free block above the column's terrain. */
    public abstract int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);

    public abstract NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random);
}
