/*
 * Draws the essentia reservoir: its tank of essentia.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class EssentiaReservoirRenderer extends BlockQuadRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/essentia_reservoir.png");

    public static void reload(ResourceManager resources) {
        // Forwards TEXTURE to the inherited reload, the same constant the constructor passes, so
        // the two cannot drift apart.
        reload(resources, TEXTURE);
    }

    public EssentiaReservoirRenderer(BlockEntityRendererProvider.Context context) {
        // Both flags are false, as for the crystallizer.
        super(TEXTURE, false, false);
    }
}
