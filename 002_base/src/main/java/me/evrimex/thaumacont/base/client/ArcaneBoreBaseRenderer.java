/*
 * Draws the arcane bore base: its turntable.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the alembic renderer, it has no reload method, and it builds the texture location inline
 * in its constructor.
 */
public class ArcaneBoreBaseRenderer extends BlockQuadRenderer {
    /**
     * The context is unused; both flags are false.
     */
    public ArcaneBoreBaseRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/arcane_bore_base.png"), false, false);
    }
}
