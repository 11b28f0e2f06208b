/*
 * Small text helpers of Automagy's screens. centered draws a line of text centred on x at the
 * given scale and colour, optionally with a shadow.
 */
package me.evrimex.thaumacont.automagy.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class LegacyControls {
    private LegacyControls() {
    }

    public static void centered(GuiGraphics graphics, Component text, int x, int y, float scale, int color, boolean shadow) {
        var font = Minecraft.m_91087_().f_91062_;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1F);
        graphics.m_280614_(font, text, (int) (x / scale - font.m_92852_(text) / 2F), (int) (y / scale), color, shadow);
        graphics.m_280168_().m_85849_();
    }
}
