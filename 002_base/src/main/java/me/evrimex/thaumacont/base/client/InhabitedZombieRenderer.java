/*
 * Draws inhabited zombies, zombies carrying a crimson cult mask with the humanoid model, scaled by 1.0F.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class InhabitedZombieRenderer extends HumanoidMobRenderer<Mob, HumanoidModel<Mob>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/entity/inhabited_zombie.png");
    private static final float SCALE = 1.0F;

    public InhabitedZombieRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F * SCALE);
    }

    @Override
    protected void m_7546_(Mob entity, PoseStack pose, float partialTick) {
        pose.m_85841_(SCALE, SCALE, SCALE);
    }

    @Override
    public ResourceLocation m_5478_(Mob entity) {
        return TEXTURE;
    }
}
