/*
 * Draws a flat square inside the mirror block only while its state's SOCKETED property is true.
 * The FACING rotation sits between offsets of 0.5 and -0.5, so the square turns with the block's
 * facing about its centre rather than a corner.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.automagy.content.DeliveryMirrorBlock;
import me.evrimex.thaumacont.automagy.content.DeliveryMirrorBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import org.joml.Matrix4f;

public final class DeliveryMirrorRenderer implements BlockEntityRenderer<DeliveryMirrorBlockEntity> {
	public DeliveryMirrorRenderer(BlockEntityRendererProvider.Context context) {}

	@Override
	public void m_6922_(DeliveryMirrorBlockEntity mirror, float partial, PoseStack matrices, MultiBufferSource buffers,
			int light, int overlay) {
		if (!mirror.m_58900_().m_61143_(DeliveryMirrorBlock.SOCKETED)) return;
		matrices.m_85836_();
		matrices.m_85837_(0.5, 0.5, 0.5);
		matrices.m_252781_(mirror.m_58900_().m_61143_(DeliveryMirrorBlock.FACING).m_253075_());
		matrices.m_85837_(-0.5, -0.5, -0.5);
		Matrix4f matrix = matrices.m_85850_().m_252922_();
		VertexConsumer vertices = buffers.m_6299_(RenderType.m_173239_());
		// Four corners at height .095, each spanning .1875 to .8125 on the other two axes (a
		// square 10/16 of a block wide), given in order around the edge; only positions are
		// written before each m_5752_.
		vertices.m_252986_(matrix, .1875f, .095f, .1875f).m_5752_();
		vertices.m_252986_(matrix, .1875f, .095f, .8125f).m_5752_();
		vertices.m_252986_(matrix, .8125f, .095f, .8125f).m_5752_();
		vertices.m_252986_(matrix, .8125f, .095f, .1875f).m_5752_();
		matrices.m_85849_();
	}
}
