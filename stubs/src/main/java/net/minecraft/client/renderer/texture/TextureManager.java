// Stand-in for Minecraft's TextureManager: the textures registered by location; called members only.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager implements AutoCloseable {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    /** register */
    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture old = textures.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    /** getTexture: null when nothing is registered there. */
    public AbstractTexture m_118506_(ResourceLocation location) { return textures.get(location); }

    /** release */
    public void m_118513_(ResourceLocation location) {
        AbstractTexture texture = textures.remove(location);
        if (texture != null) texture.close();
    }

    @Override public void close() { textures.values().forEach(AbstractTexture::close); textures.clear(); }
}
