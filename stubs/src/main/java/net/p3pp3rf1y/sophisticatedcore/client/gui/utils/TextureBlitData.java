// Stand-in for Sophisticated Core's TextureBlitData: a region of a texture to draw; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import net.minecraft.resources.ResourceLocation;

public record TextureBlitData(ResourceLocation texture, Dimension textureDimension, UV uv, Dimension dimension) {
}
