/*
 * Draws the destabilizer block entity. The shared draw method bakes nothing itself; it positions
 * the given model, turns its arms to the requested angle and picks an open or closed texture. The
 * item renderer calls the same method with fixed values.
 */
package me.evrimex.thaumacont.engineering.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.engineering.ArcaneEngineering;
import me.evrimex.thaumacont.engineering.DestabilizerBlockEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class DestabilizerRenderer implements BlockEntityRenderer<DestabilizerBlockEntity> {
    private final ModelPart model;

    public DestabilizerRenderer(BlockEntityRendererProvider.Context context) {
        // Each renderer bakes its own model, so setting the arms rotation here never affects the
        // item renderer's copy.
        this.model = DestabilizerModel.createBodyLayer().m_171564_();
    }

    @Override
    public void m_6922_(DestabilizerBlockEntity block, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The angle is blended between the last two ticks using the partial tick, so the arms turn
        // smoothly between game ticks.
        draw(model, block.open, DestabilizerBlockEntity.interpolatedAngle(block.previousAngle, block.angle, partial), pose, buffers, light, overlay);
    }

    public static void draw(ModelPart model, boolean open, float angle, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        // Moves to the block centre and 1.5 up, then flips Y and Z. The model is therefore drawn
        // upright with its origin at the top of the space.
        pose.m_85837_(0.5, 1.5, 0.5);
        pose.m_85841_(1, -1, -1);
        // The angle is in degrees and is set on every call, because the part keeps its last
        // rotation.
        model.m_171324_("root").m_171324_("arms").f_104204_ = (float) Math.toRadians(angle);
        ResourceLocation texture = ArcaneEngineering.id("textures/models/destabilizer" + (open ? "_open" : "") + ".png");
        model.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(texture)), light, overlay);
        // Popping restores the caller's pose, so the translate and flip do not leak into later
        // rendering.
        pose.m_85849_();
    }
}
