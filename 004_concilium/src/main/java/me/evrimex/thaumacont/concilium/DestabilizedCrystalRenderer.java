/*
 * Draws the DestabilizedCrystal's block entity: the block model is the whole of it, so nothing more is drawn.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class DestabilizedCrystalRenderer implements BlockEntityRenderer<DestabilizedCrystalBlockEntity> {
    public DestabilizedCrystalRenderer(BlockEntityRendererProvider.Context context) {}

    @Override public void m_6922_(DestabilizedCrystalBlockEntity tile, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {}
}
