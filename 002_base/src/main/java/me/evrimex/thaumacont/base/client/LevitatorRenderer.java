/*
 * Draws the levitator: its glowing core.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Same texture-and-two-flags form as the mirror with the flags reversed, first clear and second
 * set; the mana pod clears both.
 */
public class LevitatorRenderer extends BlockQuadRenderer {
    public LevitatorRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/levitator.png"), false, true);
    }
}
