// Stand-in for Minecraft's ColorResolver: the tint a biome gives at a place; called members only.
package net.minecraft.world.level;

import net.minecraft.world.level.biome.Biome;

@FunctionalInterface
public interface ColorResolver {
    int m_130045_(Biome biome, double x, double z);
}
