/*
 * Draws the arcane lamp: its glowing core.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * It passes the second flag as true and the first as false, the reverse of the bore and centrifuge
 * renderers.
 */
public class ArcaneLampRenderer extends BlockQuadRenderer {
    /**
     * The context is unused.
     */
    public ArcaneLampRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/arcane_lamp.png"), false, true);
    }
}
