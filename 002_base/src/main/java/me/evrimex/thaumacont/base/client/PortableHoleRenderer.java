/*
 * Draws a portable hole: its dark surface.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

public class PortableHoleRenderer implements BlockEntityRenderer<BlockEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/portable_hole.png");

    public PortableHoleRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(BlockEntity entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110473_(TEXTURE)), pose.m_85850_().m_252922_(), 0.5F, 0, 0, 1, 1, 1, 1, 1, 1, light);
        pose.m_85849_();
    }
}
