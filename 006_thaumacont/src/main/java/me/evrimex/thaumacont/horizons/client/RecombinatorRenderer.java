/*
 * Builds the recombinator's box model once (base, floating pearl, four upright side pieces, tip,
 * plate and four claws on a 64 by 64 texture) and draws it each frame at the block's light. The
 * only animation is the pearl, whose Y offset on the shared root part is rewritten before every
 * draw, so one model instance serves all recombinators.
 */
package me.evrimex.thaumacont.horizons.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.horizons.node.RecombinatorEntity;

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

public final class RecombinatorRenderer implements BlockEntityRenderer<RecombinatorEntity> {
    private final ModelPart root;

    public RecombinatorRenderer(final BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();
        cube(parts, "base", 0, 0, -8, 20, -8, 16, 4, 16);
        cube(parts, "pearl", 0, 20, -2, 14, -2, 4, 4, 4);
        cube(parts, "south", 0, 28, -1, 12, 7, 2, 8, 1);
        cube(parts, "north", 0, 28, -1, 12, -8, 2, 8, 1);
        cube(parts, "west", 6, 28, -8, 12, -1, 1, 8, 2);
        cube(parts, "east", 6, 28, 7, 12, -1, 1, 8, 2);
        cube(parts, "tip", 0, 48, -2, 8, -2, 4, 2, 4);
        cube(parts, "plate", 0, 38, -4, 10, -4, 8, 2, 8);
        cube(parts, "claw_south", 0, 54, -1, 11, 4, 2, 1, 4);
        cube(parts, "claw_north", 0, 54, -1, 11, -8, 2, 1, 4);
        cube(parts, "claw_east", 0, 59, 4, 11, -1, 4, 1, 2);
        cube(parts, "claw_west", 0, 59, -8, 11, -1, 4, 1, 2);
        this.root = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
    }

    /**
     * Adds one box of the given size in model units, starting at the part's own origin, which is
     * placed at x, y, z; u and v give its corner on the texture.
     */
    private static void cube(
            final PartDefinition parent, final String name, final int u, final int v,
            final int x, final int y, final int z, final int width, final int height, final int depth
    ) {
        parent.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171480_()
                .m_171481_(0.0F, 0.0F, 0.0F, width, height, depth), PartPose.m_171419_(x, y, z));
    }

    @Override
    public void m_6922_(
            final RecombinatorEntity entity, final float partialTick, final PoseStack pose,
            final MultiBufferSource buffers, final int light, final int overlay
    ) {
        pose.m_85836_();
        pose.m_85837_(0.5D, -0.5D, 0.5D);
        // The pearl floats around its built height of 14, 2 units either way on a sine of
        // animationCount / 8; a count of about 12.57 (4π) gives sin(π/2) = 1 and Y 16. It must be
        // set on every frame because the part is shared, so one block's value would otherwise
        // carry to the next.
        this.root.m_171324_("pearl").f_104201_ = 14.0F + (float) Math.sin(entity.animationCount(partialTick) / 8.0F) * 2.0F;
        this.root.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(
                NodeDeviceRenderer.id("textures/models/recombinator.png"))), light, overlay);
        pose.m_85849_();
    }
}
