/*
 * Draws the flux scrubber: its fan.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class FluxScrubberRenderer extends BlockQuadRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/flux_scrubber.png");

    /**
     * Hands the shared BlockQuadRenderer reload the same texture location that the constructor
     * draws with.
     */
    public static void reload(ResourceManager resources) {
        reload(resources, TEXTURE);
    }

    public FluxScrubberRenderer(BlockEntityRendererProvider.Context context) {
        // The context is not used. The two flags go to BlockQuadRenderer as true, false, where the
        // infusion pillar passes false, false.
        super(TEXTURE, true, false);
    }
}
