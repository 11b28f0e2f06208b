/*
 * Draws the arcane bore: its drill head, turning while it runs.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ArcaneBoreRenderer extends BlockQuadRenderer {
    public ArcaneBoreRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/arcane_bore.png"), true, false);
    }
}
