/*
 * Draws the runic matrix: its cube turning above the altar.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class InfusionMatrixRenderer extends BlockQuadRenderer {
    public InfusionMatrixRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/infusion_matrix.png"), true, false);
    }
}
