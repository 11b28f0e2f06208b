// Stand-in for Minecraft's DynamicTexture: a texture drawn from an image in memory; called members only, uploading does nothing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    public DynamicTexture(int width, int height, boolean zeroed) { this(new NativeImage(width, height, zeroed)); }

    @Override public void m_6704_(net.minecraft.server.packs.resources.ResourceManager resources) { }

    /** upload */
    public void m_117985_() { }

    /** getPixels */
    public NativeImage m_117991_() { return pixels; }

    /** setPixels */
    public void m_117988_(NativeImage image) { if (pixels != null) pixels.close(); pixels = image; }

    @Override public void close() { if (pixels != null) { pixels.close(); m_117964_(); pixels = null; } }
}
