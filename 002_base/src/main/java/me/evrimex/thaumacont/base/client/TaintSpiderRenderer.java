/*
 * Draws taint spiders: small spiders in taint colours, with the spider model scaled by 0.4F.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SpiderRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;

public class TaintSpiderRenderer extends SpiderRenderer<Monster> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/entity/taint_spider.png");
    private static final float SCALE = 0.4F;

    public TaintSpiderRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ *= SCALE;
    }

    @Override
    protected void m_7546_(Monster entity, PoseStack pose, float partialTick) {
        pose.m_85841_(SCALE, SCALE, SCALE);
    }

    @Override
    public ResourceLocation m_5478_(Monster entity) {
        return TEXTURE;
    }
}
