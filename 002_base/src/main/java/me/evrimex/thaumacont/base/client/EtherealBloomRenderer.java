/*
 * Draws the ethereal bloom: its glowing petals, turning slowly.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EtherealBloomRenderer extends BlockQuadRenderer {
    public EtherealBloomRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/ethereal_bloom.png"), true, true);
    }
}
