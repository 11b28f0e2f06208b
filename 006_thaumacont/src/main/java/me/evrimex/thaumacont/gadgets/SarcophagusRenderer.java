/*
 * Draws the sarcophagus's lid swung aside while it is open.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.Blocks;

public class SarcophagusRenderer implements BlockEntityRenderer<Devices.SarcophagusTile> {
    public SarcophagusRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(Devices.SarcophagusTile tile, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // A closed sarcophagus draws nothing here.
        if (!tile.m_58900_().m_61143_(Devices.OPEN)) return;
        var facing = tile.m_58900_().m_61143_(Devices.FACING);
        // Push and pop keep this transform from carrying over to later drawing.
        pose.m_85836_();
        // Shifts the lid a quarter block along the facing's x and z components and 0.75 up, then
        // squashes it to a quarter height. The slab's top then meets the block top at 1.0. A
        // facing with x component 1 and z component 0 puts the lid at 0.25, 0.75, 0.
        pose.m_85837_(facing.m_122429_() * 0.25, 0.75, facing.m_122431_() * 0.25);
        pose.m_85841_(1F, 0.25F, 1F);
        Minecraft.m_91087_().m_91289_().m_110912_(Blocks.f_50080_.m_49966_(), pose, buffers, light, overlay);
        pose.m_85849_();
    }
}
