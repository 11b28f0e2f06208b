// Stand-in for Blaze3D's NativeImage: an image held as ABGR pixels in memory; called members only, nothing reaches a GPU.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean zeroed) {
        this.width = width; this.height = height; this.pixels = new int[width * height];
    }

    public NativeImage(int width, int height) { this(width, height, true); }

    /** getWidth */
    public int m_84982_() { return width; }

    /** getHeight */
    public int m_85084_() { return height; }

    /** getPixelRGBA: the pixel as ABGR. */
    public int m_84985_(int x, int y) { check(); return pixels[y * width + x]; }

    /** setPixelRGBA: sets the pixel from ABGR. */
    public void m_84988_(int x, int y, int abgr) { check(); pixels[y * width + x] = abgr; }

    private void check() { if (pixels == null) throw new IllegalStateException("Image is not allocated."); }

    @Override public void close() { pixels = null; }
}
