/*
 * Draws every pig it is given with the pig model and one fixed ore boar texture, whatever the
 * pig's state.
 */
package me.evrimex.thaumacont.horizons.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PigRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;

public final class OrePigRenderer extends PigRenderer {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("thaumacont_horizons:textures/entity/oreboar.png");

    public OrePigRenderer(final EntityRendererProvider.Context ctx) {
        super(ctx);
        // Widens the inherited shadow radius to 0.7.
        this.f_114477_ = 0.7F;
    }

    @Override
    public ResourceLocation m_5478_(final Pig pig) {
        return TEXTURE;
    }
}
