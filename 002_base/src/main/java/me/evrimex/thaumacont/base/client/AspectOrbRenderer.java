/*
 * Draws an aspect orb, tinted by its aspect as a sprite that always faces the camera, sized to the entity.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class AspectOrbRenderer extends SpriteRenderer {
    public AspectOrbRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/aspect_orb.png"));
    }
}
