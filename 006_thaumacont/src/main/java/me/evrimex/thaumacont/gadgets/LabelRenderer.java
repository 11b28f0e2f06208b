/*
 * Draws the label library: a bookshelf-like case with the labels in its slot shown on top, turned
 * to the given facing. The item form is drawn without labels.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.Blocks;

public class LabelRenderer implements BlockEntityRenderer<Devices.LabelTile> {
    public LabelRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(Devices.LabelTile tile, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Placed libraries always pass NORTH, so every placed library is drawn turned the same
        // way.
        draw(tile, Direction.NORTH, pose, buffers, light, overlay);
    }

    /**
     * A null tile draws only the case, as for the item form.
     */
    public static void draw(Devices.LabelTile tile, Direction facing, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        pose.m_85837_(-0.5, 0, -0.5);
        Minecraft.m_91087_().m_91289_().m_110912_(Blocks.f_50078_.m_49966_(), pose, buffers, light, overlay);
        // The label is drawn only when there is a tile and its label stack is not empty.
        if (tile != null && !tile.label().m_41619_()) {
            // These transforms come after the case is drawn, so they move only the label. It is
            // centred, sits 0.05 above the top face so it isn't lost in that face, and is drawn at
            // half size.
            pose.m_85837_(0.5, 1.05, 0.5);
            pose.m_85841_(0.5F, 0.5F, 0.5F);
            // Drawn in the FIXED display context, with the tile's level and seed 0.
            Minecraft.m_91087_().m_91291_().m_269128_(tile.label(), ItemDisplayContext.FIXED, light, overlay, pose, buffers, tile.m_58904_(), 0);
        }
        // One pop undoes both the rotation and the label's transforms.
        pose.m_85849_();
    }
}
