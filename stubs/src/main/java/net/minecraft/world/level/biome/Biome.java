// Stand-in for Minecraft's Biome: a biome of a level; called members only.
package net.minecraft.world.level.biome;

public class Biome {
}
