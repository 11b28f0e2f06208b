/*
 * Draws the eldritch portal: a turning, glowing vortex.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchPortalRenderer extends BlockQuadRenderer {
    public EldritchPortalRenderer(BlockEntityRendererProvider.Context context) {
        // Passes true for both flags, the pair the ethereal bloom also uses; the monument passes
        // false, true with the same base class.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/eldritch_portal.png"), true, true);
    }
}
