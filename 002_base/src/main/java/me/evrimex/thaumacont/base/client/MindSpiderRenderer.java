/*
 * Draws mind spiders: small, translucent spiders, with the spider model scaled by 0.3F.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MindSpiderRenderer extends ScaledSpiderRenderer {
    public MindSpiderRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/mind_spider.png"), 0.3F);
    }
}
