/*
 * Draws the stone extruder: its wooden frame, and the cobblestone being pushed out of its front as
 * the work goes on (progress out of the extruder's time), turned to its facing.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

public class ExtruderRenderer implements BlockEntityRenderer<Devices.ExtruderTile> {
    public ExtruderRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(Devices.ExtruderTile tile, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The extruded piece is drawn only while progress is above zero.
        draw(tile.facing(), tile.progress, tile.progress > 0, pose, buffers, light, overlay);
    }

    /**
     * Static, so callers without a tile can draw the extruder with any facing and progress.
     */
    public static void draw(Direction facing, int progress, boolean working, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        var blocks = Minecraft.m_91087_().m_91289_();
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        // Rotates about the block centre by minus the facing's horizontal angle. The translates
        // before and after keep the block in place. For example, south (0°) is not rotated, and
        // north turns by −180°.
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        pose.m_85837_(-0.5, 0, -0.5);
        pose.m_85836_();
        // Halving z makes the frame half a block deep, from z 0 to 0.5. Its own push and pop keep
        // this squash off the piece.
        pose.m_85841_(1F, 1F, 0.5F);
        blocks.m_110912_(Blocks.f_50705_.m_49966_(), pose, buffers, light, overlay);
        pose.m_85849_();
        if (working) {
            float out = (float) progress / Devices.ExtruderTile.TIME;
            // out runs from 0 to 1 over TIME. The translate comes before the scale, so the offset
            // is in block units: a half-size cube at x and y 0.25–0.75 that slides toward −z. At
            // progress TIME/2, out is 0.5 and the cube spans z −0.25 to 0.25, half outside the
            // block.
            pose.m_85837_(0.25, 0.25, -0.5 * out);
            pose.m_85841_(0.5F, 0.5F, 0.5F);
            blocks.m_110912_(Blocks.f_50069_.m_49966_(), pose, buffers, light, overlay);
        }
        // Closes the first push, undoing the rotation for whatever is drawn next.
        pose.m_85849_();
    }
}
