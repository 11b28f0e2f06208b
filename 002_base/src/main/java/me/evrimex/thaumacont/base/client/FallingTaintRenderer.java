/*
 * Draws falling taint as a sprite that always faces the camera, sized to the entity.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class FallingTaintRenderer extends SpriteRenderer {
    public FallingTaintRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/falling_taint.png"));
    }
}
