/*
 * Draws taint spiders: small spiders in taint colours, with the spider model scaled by 0.4F.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class TaintSpiderRenderer extends ScaledSpiderRenderer {
    public TaintSpiderRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/taint_spider.png"), 0.4F);
    }
}
