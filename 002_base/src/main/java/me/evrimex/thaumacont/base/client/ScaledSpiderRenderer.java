/*
 * The shared body of the renderers that draw a monster with the spider model and one texture,
 * scaled, with a shadow scaled alike.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;

abstract class ScaledSpiderRenderer extends MobRenderer<Monster, SpiderModel<Monster>> {
    private final ResourceLocation texture;
    private final float scale;

    ScaledSpiderRenderer(EntityRendererProvider.Context context, ResourceLocation texture, float scale) {
        super(context, new SpiderModel<>(context.m_174023_(ModelLayers.f_171245_)), 0.8F * scale);
        this.texture = texture;
        this.scale = scale;
    }

    @Override
    protected void m_7546_(Monster entity, PoseStack pose, float partialTick) {
        pose.m_85841_(scale, scale, scale);
    }

    @Override
    public ResourceLocation m_5478_(Monster entity) {
        return texture;
    }
}
