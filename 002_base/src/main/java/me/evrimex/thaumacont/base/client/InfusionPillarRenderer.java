/*
 * Draws an infusion pillar.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class InfusionPillarRenderer extends BlockQuadRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/infusion_pillar.png");

    /**
     * Hands the shared BlockQuadRenderer reload the same texture location that the constructor
     * draws with.
     */
    public static void reload(ResourceManager resources) {
        reload(resources, TEXTURE);
    }

    public InfusionPillarRenderer(BlockEntityRendererProvider.Context context) {
        // Passes false, false as the two flags, where the flux scrubber passes true, false.
        super(TEXTURE, false, false);
    }
}
