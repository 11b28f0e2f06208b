/*
 * Draws the advanced alchemical construct: its glass housing with the essentia inside.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * TEXTURE is one constant that both reload and the constructor use, so they always name the same
 * location.
 */
public class AdvancedAlchemyRenderer extends BlockQuadRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/advanced_alchemy.png");

    public static void reload(ResourceManager resources) {
        reload(resources, TEXTURE);
    }

    /**
     * The context is not used; the texture and both flags go straight to BlockQuadRenderer.
     */
    public AdvancedAlchemyRenderer(BlockEntityRendererProvider.Context context) {
        super(TEXTURE, false, false);
    }
}
