// Stand-in for Minecraft's BiomeColors: reads tint colours from a level's biome at a position.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class BiomeColors {
	/** getAverageGrassColor: the grass colour of the biome at the position, where the level knows biomes. */
	public static int m_108793_(BlockAndTintGetter level, BlockPos pos) {
		return level instanceof net.minecraft.world.level.LevelReader reader
				? reader.m_204166_(pos).m_203334_().m_47464_(pos.m_123341_(), pos.m_123343_()) : 0x91BD59;
	}
}
