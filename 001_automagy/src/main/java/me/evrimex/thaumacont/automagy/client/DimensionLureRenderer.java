/*
 * Draws a pulsing overlay quad above an enabled dimension lure; disabled lures draw nothing.
 * m_6922_ computes an alpha from level time plus partial and hands it to renderGlow. renderGlow is
 * public and static, so other code can draw the same glow with its own alpha.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.automagy.content.DimensionLureBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class DimensionLureRenderer implements BlockEntityRenderer<DimensionLureBlockEntity> {
	public DimensionLureRenderer(BlockEntityRendererProvider.Context context) {}

	@Override
	public void m_6922_(DimensionLureBlockEntity tile, float partial, PoseStack matrices, MultiBufferSource buffers, int light, int overlay) {
		if (!tile.enabled()) return;
		// With no level, time is 0, the cosine is 1 and alpha stays at its 1.0 peak; at time 50
		// the cosine is -1 and alpha is 0.5.
		double time = tile.m_58904_() == null ? 0 : tile.m_58904_().m_46467_() + partial;
		// Pulses between 0.5 and 1.0 alpha with a period of 100 ticks.
		float alpha = (float) (0.75 + 0.25 * Math.cos(time * Math.PI / 50));
		renderGlow(matrices, buffers, overlay, alpha);
	}

	public static void renderGlow(PoseStack matrices, MultiBufferSource buffers, int overlay, float alpha) {
		VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(ResourceLocation.parse("thaumacont_automagy:textures/block/dimension_lure_overlay.png")));
		PoseStack.Pose matrix = matrices.m_85850_();
		// Each row is x, z, then the two values for m_7421_, which equal x and z in every row, so
		// the texture spans the unit square once. Height 1.001 keeps the quad just above a face at
		// 1.
		for (float[] p : new float[][] {{0f, 0f, 0f, 0f}, {0f, 1f, 0f, 1f}, {1f, 1f, 1f, 1f}, {1f, 0f, 1f, 0f}}) {
			out.m_252986_(matrix.m_252922_(), p[0], 1.001f, p[1])
				.m_85950_(1f, 1f, 1f, alpha)
				.m_7421_(p[2], p[3])
				.m_86008_(overlay)
				.m_85969_(0xF0_00_F0)
				.m_252939_(matrix.m_252943_(), 0f, 1f, 0f)
				.m_5752_();
		}
	}
}
