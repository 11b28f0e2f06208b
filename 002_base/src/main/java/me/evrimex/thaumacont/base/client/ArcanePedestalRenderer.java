/*
 * Draws the item on an arcane pedestal, floating and turning above it, and the sparkles the
 * pedestal shows when the infusion altar takes its item or hands it the result.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArcanePedestalRenderer implements BlockEntityRenderer<ArcanePedestalBlockEntity> {
    public ArcanePedestalRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(ArcanePedestalBlockEntity pedestal, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        ItemStack stack = pedestal.m_8020_(0);
        if (stack.m_41619_()) return;
        float time = (pedestal.m_58904_() == null ? 0L : pedestal.m_58904_().m_46467_() % 32768L) + partialTick;
        pose.m_85836_();
        pose.m_85837_(0.5, 1.2 + Math.sin(time / 14.0) * 0.05, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(time % 360F));
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.GROUND, light, overlay, pose, buffers, pedestal.m_58904_(),
                (int) pedestal.m_58899_().m_121878_());
        pose.m_85849_();
    }

    /** Sparkles over the pedestal: purple when its item is taken, gold when it receives one. */
    public static void sparkles(Level level, BlockPos pos, boolean receiving) {
        for (int i = 0; i < 6; i++)
            ClientFocusEffects.blockSparkle(level, pos.m_7494_(), receiving ? 0xFFD700 : 0xAA00FF);
    }
}
