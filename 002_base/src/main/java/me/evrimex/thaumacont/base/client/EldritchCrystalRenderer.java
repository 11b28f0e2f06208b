/*
 * Draws the eldritch crystal: its slowly turning crystal.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchCrystalRenderer extends BlockQuadRenderer {
    public EldritchCrystalRenderer(BlockEntityRendererProvider.Context context) {
        // The flags are true, then false, the same as the eldritch lock. Only the texture tells
        // the two apart.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/eldritch_crystal.png"), true, false);
    }
}
