/*
 * Draws a taintacle as a column of segments rising from the ground, each narrower than the last
 * and swaying with the entity's age; the three sizes differ in segment count and width.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Stacks a set number of camera-facing quads up the entity's height, each tilted a little further
 * than the one below and each narrower. The segment count and base width come from the
 * constructor, so one class serves every size.
 */
public class TaintacleRenderer<T extends Entity> extends EntityRenderer<T> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/entity/taintacle.png");
    private final int segments;
    private final float width;

    public TaintacleRenderer(EntityRendererProvider.Context context, int segments, float width) {
        super(context);
        this.segments = segments;
        this.width = width;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Adding the partial tick to the age keeps the sway smooth between ticks.
        float age = entity.f_19797_ + partialTick;
        float step = entity.m_20206_() / segments;
        pose.m_85836_();
        // The outer push wraps the whole loop, so each segment's lift and tilt add onto the
        // previous ones. The bend therefore grows toward the top, and the first quad already sits
        // one step above the ground.
        for (int i = 0; i < segments; i++) {
            pose.m_85837_(0, step, 0);
            // Each segment tilts by up to 4 degrees either way. The phase offset of 0.5 per
            // segment makes the column ripple rather than swing as one piece.
            pose.m_252781_(Axis.f_252403_.m_252977_((float) Math.sin(age / 10.0 + i * 0.5) * 4F));
            // The inner push keeps the camera-facing turn out of the stacked transform, so the
            // next segment still bends from the un-turned column.
            pose.m_85836_();
            pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
            // The width tapers with height. With width 1 and 4 segments, the bottom half-size is
            // 1·1/2+0.05 = 0.55 and the top is 1·0.25/2+0.05 = 0.175. The 0.05 keeps even the top
            // segment visible.
            float half = width * (1 - i / (float) segments) / 2 + 0.05F;
            ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110458_(TEXTURE)), pose.m_85850_().m_252922_(), half, 0, 0, 1, 1, 1, 1, 1, 1, light);
            pose.m_85849_();
        }
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return TEXTURE;
    }
}
