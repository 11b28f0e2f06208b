/*
 * Darkens the screen's edges as the player's warp grows: the vignette's strength is the total
 * warp out of 100, drawn as four bands of fading purple around the screen.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class WarpVignette {
    private WarpVignette() {
    }

    public static void render(GuiGraphics graphics, int width, int height) {
        if (Minecraft.m_91087_().f_91074_ == null) return;
        int warp = ClientKnowledge.displaySnapshot().map(knowledge -> knowledge.totalWarp()).orElse(0);
        if (warp <= 0) return;
        int alpha = Math.min(160, warp * 160 / 100);
        for (int band = 0; band < 4; band++) {
            int inset = band * 8;
            int color = (alpha * (4 - band) / 4) << 24 | 0x200020;
            graphics.m_280509_(0, inset, width, inset + 8, color);
            graphics.m_280509_(0, height - inset - 8, width, height - inset, color);
            graphics.m_280509_(inset, 0, inset + 8, height, color);
            graphics.m_280509_(width - inset - 8, 0, width - inset, height, color);
        }
    }
}
