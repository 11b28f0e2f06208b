/*
 * Draws the eager chest from a body part and a lid part built in code, and opens the lid by the
 * block entity's lid progress. The constructor builds the mesh once and keeps only the baked body
 * and lid. Each frame, m_6922_ rotates by the FACING direction, eases the lid value, sets the lid
 * angle and draws both parts with TEXTURE.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.automagy.content.EagerChestBlock;
import me.evrimex.thaumacont.automagy.content.EagerChestBlockEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class EagerChestRenderer implements BlockEntityRenderer<EagerChestBlockEntity> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacont_automagy:textures/models/eager_chest.png");

	private final ModelPart body, lid;

	public EagerChestRenderer(BlockEntityRendererProvider.Context context) {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		root.m_171599_("body", CubeListBuilder.m_171558_()
			.m_171514_(0, 19)
			.m_171481_(1f, 6f, 1f, 14f, 10f, 14f),
			PartPose.f_171404_);
		PartDefinition top = root.m_171599_("lid", CubeListBuilder.m_171558_()
			.m_171514_(0, 0)
			.m_171481_(0f, -5f, -14f, 14f, 5f, 14f),
			PartPose.m_171419_(1f, 7f, 15f));
		// The latch is added under the lid rather than the root, so it moves with the lid and is
		// drawn whenever lid is drawn.
		top.m_171599_("latch",
			CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(6f, -2f, -15f, 2f, 4f, 1f),
			PartPose.f_171404_);
		ModelPart baked = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
		body = baked.m_171324_("body");
		lid = baked.m_171324_("lid");
	}

	@Override
	public void m_6922_(EagerChestBlockEntity tile, float partial, PoseStack matrices, MultiBufferSource buffers, int light, int overlay) {
		matrices.m_85836_();
		matrices.m_85837_(0.5, 0, 0.5);
		matrices.m_252781_(Axis.f_252436_.m_252977_(-tile.m_58900_().m_61143_(EagerChestBlock.FACING).m_122435_()));
		matrices.m_85837_(-0.5, 1, 0.5);
		matrices.m_85841_(1, -1, -1);
		// amount comes from partial, previousLid and lid. The easing below maps 0 to 0, 0.5 to
		// 0.875 and 1 to 1, since (1 - 0.5) cubed is 0.125.
		float amount = Mth.m_14179_(partial, tile.previousLid, tile.lid);
		// Ease out so the lid slows down as it opens fully.
		amount = 1 - (1 - amount) * (1 - amount) * (1 - amount);
		// 1.5707964 is π/2 as a float, so a full amount of 1 sets the lid's f_104203_ to -π/2, a
		// quarter turn, and 0 leaves it at 0.
		lid.f_104203_ = -amount * 1.5707964f;
		// Body and lid share one consumer, so both draw from the same TEXTURE.
		VertexConsumer consumer = buffers.m_6299_(RenderType.m_110452_(TEXTURE));
		body.m_104301_(matrices, consumer, light, overlay);
		lid.m_104301_(matrices, consumer, light, overlay);
		matrices.m_85849_();
	}
}
