/*
 * Renders the arcane dropper as a box model built from a table of cuboids, plus two bellows drawn
 * through BellowsRenderer with a placeholder bellows block entity. Orientation comes from the
 * FACING and FLIPPED properties of the block state. draw takes the direction and flip directly, so
 * it can also be called without a block entity. It rotates the pose for the facing, applies the
 * flip, then draws the body and a bellows on each of two opposite sides.
 */
package me.evrimex.thaumacont.gadomancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.client.BellowsRenderer;
import me.evrimex.thaumacont.base.content.BellowsBlock;
import me.evrimex.thaumacont.base.content.BellowsBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.gadomancy.automation.ArcaneDropperBlock;
import me.evrimex.thaumacont.gadomancy.automation.ArcaneDropperBlockEntity;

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
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

public class DropperRenderer implements BlockEntityRenderer<ArcaneDropperBlockEntity> {
    private final ModelPart body;
    private final BellowsRenderer bellows = new BellowsRenderer(null);
    /**
     * Created on first use at the origin, facing south. It serves only as render input to the
     * bellows renderer.
     */
    private BellowsBlockEntity referenceBellows;
    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacont_gadomancy", "textures/models/arcane_dropper.png");

    public DropperRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Each row: texture u, v, offset x, y, z, size x, y, z
        int[][] parts = {
                {44, 0, -1, 10, -4, 2, 14, 8},
                {0, 0, -8, 8, 4, 16, 16, 4},
                {0, 20, -8, 8, -8, 16, 16, 4},

                {34, 22, 1, 10, -4, 7, 2, 8},
                {34, 32, 1, 20, -4, 7, 4, 8},
                {34, 52, -8, 20, -4, 7, 4, 8},
                {0, 40, -8, 10, -4, 7, 2, 8},

                {21, 50, 3, 8, -4, 5, 2, 8},
                {0, 50, -8, 8, -4, 5, 2, 8},
                {0, 61, -3, 8, -4, 6, 2, 1},
                {14, 61, -3, 8, 3, 6, 2, 1}
        };

        // Each row becomes a cube named "part" plus its index, starting at its part's origin and
        // offset by the row's position, sampled from a 64x64 texture.
        for (int i = 0; i < parts.length; i++) {
            int[] p = parts[i];
            root.m_171599_("part" + i, CubeListBuilder.m_171558_().m_171514_(p[0], p[1]).m_171481_(0, 0, 0, p[5], p[6], p[7]), PartPose.m_171419_(p[2], p[3], p[4]));
        }

        body = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
    }

    @Override
    public void m_6922_(ArcaneDropperBlockEntity tile, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        draw(tile.m_58900_().m_61143_(ArcaneDropperBlock.FACING), tile.m_58900_().m_61143_(ArcaneDropperBlock.FLIPPED), pose, buffers, light, overlay);
    }

    public void draw(Direction side, boolean flipped, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, -0.5, 0.5);
        // Facing up flips the model 180 degrees about X and then moves it 2 down in the flipped
        // frame. Facing down keeps the unrotated pose.
        if (side == Direction.UP) {
            pose.m_252781_(Axis.f_252529_.m_252977_(180));
            pose.m_252880_(0, -2, 0);
        } else if (side != Direction.DOWN) {
            // Horizontal sides tilt 90 degrees about the axis (stepZ, 0, -stepX), which for north
            // is (-1,0,0). The model then shifts by (stepX, -1, stepZ).
            pose.m_252781_(new Quaternionf().rotationAxis(-1.5707964F, side.m_122431_(), 0, -side.m_122429_()));
            pose.m_252880_(side.m_122429_(), -1, side.m_122431_());
        }

        // Sides on the X axis invert the flip, so the 90 degree turn below applies to them exactly
        // when FLIPPED is false.
        if (side.m_122434_() == Direction.Axis.X) {
            flipped = !flipped;
        }

        if (flipped) {
            pose.m_252781_(Axis.f_252436_.m_252977_(90));
        }

        body.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, overlay);
        renderBellows(pose, buffers, light, overlay);
        // The second bellows is the first one turned 180 degrees about Y, placing it on the
        // opposite side of the body.
        pose.m_252781_(Axis.f_252436_.m_252977_(180));
        renderBellows(pose, buffers, light, overlay);
        pose.m_85849_();
    }

    private void renderBellows(PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (referenceBellows == null) {
            referenceBellows = new BellowsBlockEntity(BlockPos.f_121853_, TCArcane.BELLOWS.get().m_49966_().m_61124_(BellowsBlock.FACING, Direction.SOUTH));
        }

        pose.m_85836_();
        // Moves, turns and scales the full-size bellows model down to fit the dropper's side.
        pose.m_85837_(0, 0.75, 0.25);
        pose.m_252781_(Axis.f_252436_.m_252977_(90));
        pose.m_85837_(-0.05, 0.03, 0);
        pose.m_85841_(0.6F, 0.44F, 0.55F);
        // A partial tick of 0 is passed on each call.
        bellows.render(referenceBellows, 0, pose, buffers, light, overlay);
        pose.m_85849_();
    }
}
