/*
 * Draws the traveling trunk as a sprite that always faces the camera, sized to the entity.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class TravelingTrunkRenderer extends SpriteRenderer {
    public TravelingTrunkRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/traveling_trunk.png"));
    }
}
