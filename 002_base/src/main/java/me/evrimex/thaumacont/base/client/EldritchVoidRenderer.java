/*
 * Draws the eldritch void: its dark surface.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchVoidRenderer extends BlockQuadRenderer {
    public EldritchVoidRenderer(BlockEntityRendererProvider.Context context) {
        // Passes false for both flags, as the jar, crystallizer and reservoir renderers do; the
        // portal and monument differ in their flags.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/eldritch_void.png"), false, false);
    }
}
