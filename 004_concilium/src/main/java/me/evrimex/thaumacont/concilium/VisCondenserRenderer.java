/*
 * Draws the VisCondenser's block entity: the block model is the whole of it, so nothing more is drawn.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class VisCondenserRenderer implements BlockEntityRenderer<VisCondenserBlockEntity> {
    public VisCondenserRenderer(BlockEntityRendererProvider.Context context) {}

    @Override public void m_6922_(VisCondenserBlockEntity tile, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {}

    /** Nothing is cached from resources, so a reload has nothing to refresh. */
    public static void reload() {}
}
