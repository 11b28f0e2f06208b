/*
 * Draws fire bats with their model, always fully lit since they burn.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.base.content.FireBatEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Uses the fire bat model baked from its registered layer. The 0.25 passed to MobRenderer is the
 * shadow radius.
 */
public class FireBatRenderer extends MobRenderer<FireBatEntity, FireBatModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/entity/firebat.png");

    public FireBatRenderer(EntityRendererProvider.Context context) {
        super(context, new FireBatModel(context.m_174023_(FireBatModel.LAYER)), 0.25F);
    }

    @Override
    public void m_7392_(FireBatEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Ignores the light sampled at the bat's position and passes 15728880 (0xF000F0, the
        // packed full block and sky light also used by InfusedOreModel). The bat therefore looks
        // equally bright in a cave and in daylight.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, 15728880);
    }

    @Override
    protected void m_7546_(FireBatEntity entity, PoseStack pose, float partialTick) {
        // Scales the model to 0.35 on every axis before it is drawn, so a part 10 model units long
        // ends up 3.5 units long.
        pose.m_85841_(0.35F, 0.35F, 0.35F);
    }

    @Override
    public ResourceLocation m_5478_(FireBatEntity entity) {
        return TEXTURE;
    }
}
