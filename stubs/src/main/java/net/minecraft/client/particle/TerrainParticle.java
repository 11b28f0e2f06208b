// Stand-in for Minecraft's TerrainParticle: a block-break particle; called members only.
package net.minecraft.client.particle;

public class TerrainParticle {
}
