/*
 * Draws one flat textured square across the whole block at the crucible's fluid height whenever
 * its amount is positive, using the liquid flesh texture when flesh() is true and the quicksilver
 * texture otherwise.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Renders the fluid surface of a crucible that holds any fluid. */
public class ConciliumCrucibleRenderer implements BlockEntityRenderer<ConciliumCrucibleBlockEntity> {
    private static final ResourceLocation QUICKSILVER = ResourceLocation.parse("thaumacont_concilium:textures/block/quicksilver.png");
    private static final ResourceLocation FLESH = ResourceLocation.parse("thaumacont_concilium:textures/block/liquid_flesh.png");

    public ConciliumCrucibleRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void m_6922_(ConciliumCrucibleBlockEntity tile, float delta, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // An empty or negative amount draws nothing, so fluidHeight() is only read for a crucible
        // that has contents.
        if (tile.amount() <= 0) return;
        VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(tile.flesh() ? FLESH : QUICKSILVER));
        // The corners run around the unit square in order, each at y = fluidHeight() with UV equal
        // to its x and z, an opaque white tint, the given light and an upward 0,1,0 normal, so one
        // quad covers the block top with the texture stretched once.
        for (float[] p : new float[][]{{0,0},{0,1},{1,1},{1,0}})
            out.m_252986_(pose.m_85850_().m_252922_(), p[0], tile.fluidHeight(), p[1]).m_6122_(255,255,255,255)
                .m_7421_(p[0],p[1]).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(pose.m_85850_().m_252943_(),0,1,0).m_5752_();
    }
}
