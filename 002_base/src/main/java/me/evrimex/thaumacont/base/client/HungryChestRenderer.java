/*
 * Draws the hungry chest: its lid.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class HungryChestRenderer extends BlockQuadRenderer {
    /**
     * The context is not used. Unlike the flux scrubber and the pillar, this renderer has no
     * static reload for its texture.
     */
    public HungryChestRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/hungry_chest.png"), false, false);
    }
}
