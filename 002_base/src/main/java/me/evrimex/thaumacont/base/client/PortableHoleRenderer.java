/*
 * Draws a portable hole: its dark surface.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class PortableHoleRenderer extends BlockQuadRenderer {
    /**
     * Takes the provider's context so the constructor matches BlockEntityRendererProvider and can
     * be registered as a constructor reference; the context itself is not kept.
     */
    public PortableHoleRenderer(BlockEntityRendererProvider.Context context) {
        // The texture path is parsed once per renderer and passed up with two false flags to
        // BlockQuadRenderer.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/portable_hole.png"), false, false);
    }
}
