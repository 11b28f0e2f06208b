/*
 * Draws the eldritch warden, a towering robed humanoid with the humanoid model, scaled by 1.5F.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchWardenRenderer extends ScaledHumanoidRenderer {
    public EldritchWardenRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/eldritch_warden.png"), 1.5F);
    }
}
