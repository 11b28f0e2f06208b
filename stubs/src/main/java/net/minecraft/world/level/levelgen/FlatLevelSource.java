// Stand-in for Minecraft's FlatLevelSource: the chunk generator of superflat worlds, whose surface is at a fixed height.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class FlatLevelSource extends ChunkGenerator {
}
