/*
 * Draws a floating candle: the vanilla candle's model, lifted by the candle's bob.
 */
package me.evrimex.thaumacont.exploration.client;

import me.evrimex.thaumacont.exploration.CandleEntity;
import me.evrimex.thaumacont.exploration.FloatingCandle;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.Blocks;

public final class CandleRenderer implements BlockEntityRenderer<CandleEntity> {
    @Override
    public void m_6922_(CandleEntity candle, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // With no level the bob is taken at time 0. Otherwise game time plus the partial tick
        // moves the candle smoothly between ticks.
        float time = candle.m_58904_() == null ? 0.0F : candle.m_58904_().m_46467_() + partialTick;
        // Push and pop keep the bob offset from leaking into what is drawn after the candle.
        pose.m_85836_();
        pose.m_85837_(0.0, FloatingCandle.bob(candle.m_58899_(), time), 0.0);
        // The vanilla block's default state is drawn at the lifted pose, with the light and
        // overlay passed in.
        Minecraft.m_91087_().m_91289_().m_110912_(Blocks.f_152482_.m_49966_(), pose, buffers, light, overlay);
        pose.m_85849_();
    }
}
