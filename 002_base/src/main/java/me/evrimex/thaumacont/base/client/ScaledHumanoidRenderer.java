/*
 * The shared body of the renderers that draw a mob with the humanoid model and one texture,
 * scaled, with a shadow scaled alike.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

abstract class ScaledHumanoidRenderer extends HumanoidMobRenderer<Mob, HumanoidModel<Mob>> {
    private final ResourceLocation texture;
    private final float scale;

    ScaledHumanoidRenderer(EntityRendererProvider.Context context, ResourceLocation texture, float scale) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F * scale);
        this.texture = texture;
        this.scale = scale;
    }

    @Override
    protected void m_7546_(Mob entity, PoseStack pose, float partialTick) {
        pose.m_85841_(scale, scale, scale);
    }

    @Override
    public ResourceLocation m_5478_(Mob entity) {
        return texture;
    }
}
