/*
 * Draws the essentia compressor: its casing, and, when it is drawn as placed, a core whose height
 * shows how full it is.
 */
package me.evrimex.thaumacont.gadomancy.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.gadomancy.compressor.EssentiaCompressorEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the compressor's casing every frame, plus a core pillar that grows with the stored
 * amount.
 */
public class EssentiaCompressorRenderer implements BlockEntityRenderer<EssentiaCompressorEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacont_gadomancy", "textures/models/essentia_compressor.png");
    private final ModelPart casing, core;

    public EssentiaCompressorRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        // A full 16-pixel casing cube, and a 6 by 16 by 6 core pillar textured from row 32.
        mesh.m_171576_().m_171599_("casing", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-8, 0, -8, 16, 16, 16), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("core", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171481_(-3, 0, -3, 6, 16, 6), PartPose.f_171404_);
        ModelPart root = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
        casing = root.m_171324_("casing");
        core = root.m_171324_("core");
    }

    @Override public void m_6922_(EssentiaCompressorEntity compressor, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The placed block passes item as false, so the casing is drawn at full size.
        packed(pose, buffers, light, overlay, false);
        // An empty compressor shows only its casing.
        if (compressor.amount() <= 0) return;
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        // Scales the core's height to amount divided by capacity, with a floor of 0.05. For
        // example, 256 of 1024 gives a quarter, while 10 of 1024 (about 0.01) is raised to 0.05 so
        // a nearly empty store still shows. When capacity rises to 4096, the same amount draws
        // shorter.
        pose.m_85841_(1, Math.max(0.05F, (float) compressor.amount() / compressor.capacity()), 1);
        core.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, overlay);
        pose.m_85849_();
    }

    /** Draws the casing; as an item it stands a little smaller. */
    public void packed(PoseStack pose, MultiBufferSource buffers, int light, int overlay, boolean item) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        // The scale is applied after the shift to the block centre, so the item form shrinks about
        // the centre of its base.
        if (item) pose.m_85841_(0.8F, 0.8F, 0.8F);
        casing.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, overlay);
        pose.m_85849_();
    }
}
