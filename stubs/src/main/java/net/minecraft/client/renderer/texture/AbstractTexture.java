// Stand-in for Minecraft's AbstractTexture: a texture the texture manager holds; called members only, nothing reaches a GPU.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    private static int nextId = 1;
    protected int f_117950_ = -1;

    /** getId */
    public int m_117963_() { if (f_117950_ == -1) f_117950_ = nextId++; return f_117950_; }

    /** releaseId */
    public void m_117964_() { f_117950_ = -1; }

    /** load */
    public abstract void m_6704_(net.minecraft.server.packs.resources.ResourceManager resources) throws java.io.IOException;

    @Override public void close() { }
}
