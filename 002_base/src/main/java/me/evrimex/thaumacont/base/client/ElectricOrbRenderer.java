/*
 * Draws a shock orb as a sprite that always faces the camera, sized to the entity.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ElectricOrbRenderer extends SpriteRenderer {
    public ElectricOrbRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/electric_orb.png"));
    }
}
