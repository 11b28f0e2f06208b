// Stand-in for Minecraft's TextureSheetParticle: a particle drawn from a sprite; called members only.
package net.minecraft.client.particle;

public abstract class TextureSheetParticle {
}
