// Stand-in for Minecraft's BiomeColors: reads tint colours from a level's biome at a position.
package net.minecraft.client.renderer;

public class BiomeColors {
}
