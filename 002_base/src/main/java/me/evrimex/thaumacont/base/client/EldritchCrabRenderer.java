/*
 * Draws eldritch crabs: low, armoured crawlers, with the spider model scaled by 0.8F.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchCrabRenderer extends ScaledSpiderRenderer {
    public EldritchCrabRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/eldritch_crab.png"), 0.8F);
    }
}
