/*
 * Draws a golem's orb as a sprite that always faces the camera, sized to the entity.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class GolemOrbRenderer extends SpriteRenderer {
    public GolemOrbRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/golem_orb.png"));
    }
}
