// Stand-in for Minecraft's SpriteContents: a sprite's size; called members only.
package net.minecraft.client.renderer.texture;

public class SpriteContents {
    private final int width, height;

    public SpriteContents(int width, int height) { this.width = width; this.height = height; }

    /** width */
    public int m_246492_() { return width; }

    /** height */
    public int m_245330_() { return height; }
}
