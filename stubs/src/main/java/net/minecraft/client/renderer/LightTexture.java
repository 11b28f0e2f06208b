// Stand-in for Minecraft's LightTexture: packs block and sky light into one value.
package net.minecraft.client.renderer;

public class LightTexture {
}
