/*
 * Draws the thaumatorium: its glass and essentia.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Draws the thaumatorium through the shared block-quad body with a single texture.
 */
public class ThaumatoriumRenderer extends BlockQuadRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/thaumatorium.png");

    /**
     * The static reload passes this texture to the base class's reload, so reloading resources
     * covers it.
     */
    public static void reload(ResourceManager resources) {
        reload(resources, TEXTURE);
    }

    public ThaumatoriumRenderer(BlockEntityRendererProvider.Context context) {
        super(TEXTURE, false, false);
    }
}
