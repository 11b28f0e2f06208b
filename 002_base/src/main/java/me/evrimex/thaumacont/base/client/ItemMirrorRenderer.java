/*
 * Draws the mirror: its swirling surface.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Hands BlockQuadRenderer the mirror's texture with the first flag set and the second clear; the
 * levitator passes the reverse pair.
 */
public class ItemMirrorRenderer extends BlockQuadRenderer {
    public ItemMirrorRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/item_mirror.png"), true, false);
    }
}
