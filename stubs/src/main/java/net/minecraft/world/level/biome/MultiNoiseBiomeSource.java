// Stand-in for Minecraft's MultiNoiseBiomeSource: the biome source of the overworld and the nether; a mixin target only.
package net.minecraft.world.level.biome;

public abstract class MultiNoiseBiomeSource extends BiomeSource {
}
