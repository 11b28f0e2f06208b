/*
 * Client effects of the gadgets: the sauna's steam, a white haze over the screen while the local
 * player stands near a lit sauna stove, and the reveal of a spectral player to an unveiling viewer
 * for the frame being drawn.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public final class WGEffects {
    public static void renderSteam(GuiGraphics graphics, int width, int height) {
        var player = Minecraft.m_91087_().f_91074_;
        if (player == null || Minecraft.m_91087_().f_91073_ == null) return;
        BlockPos at = player.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(at.m_7918_(-4, -2, -4), at.m_7918_(4, 2, 4))) {
            var state = Minecraft.m_91087_().f_91073_.m_8055_(pos);
            if (state.m_60713_(Content.SAUNA_STOVE.get()) && state.m_61143_(Devices.LIT)) {
                graphics.m_280509_(0, 0, width, height, 0x60FFFFFF);
                return;
            }
        }
    }

    /** Shows an invisible player for this frame; the next tick hides it again. */
    public static void reveal(Player player) {
        if (player.m_20145_()) player.m_6842_(false);
    }

    private WGEffects() {}
}
