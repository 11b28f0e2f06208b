/*
 * Draws the eldritch monument: its glowing face.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchMonumentRenderer extends BlockQuadRenderer {
    public EldritchMonumentRenderer(BlockEntityRendererProvider.Context context) {
        // The context is unused; only the texture path and the flags false, true reach
        // BlockQuadRenderer, the same pair the ethereal bloom passes.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/eldritch_monument.png"), false, true);
    }
}
