/*
 * Draws a golem's fishing bobber as a sprite that always faces the camera, sized to the entity.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class GolemBobberRenderer extends SpriteRenderer {
    public GolemBobberRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/golem_bobber.png"));
    }
}
