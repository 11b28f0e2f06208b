/*
 * Draws research screen chrome without widget state. A button is a tinted nine-slice of an 8x8
 * texture, and a panel is a stack of nested fills.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ResearchWidgets {
    private ResearchWidgets() {}

    public static void smallButton(GuiGraphics graphics, int x, int y, int width, int height, boolean hovered) {
        ResourceLocation texture = ResourceLocation.parse("thaumacontinuum:textures/gui/research_button.png");
        graphics.m_280262_();
        // Buttons that aren't hovered are dimmed to 80% in each colour channel, and the tint is
        // set back to white afterwards.
        float shade = hovered ? 1f : 0.8f;
        graphics.m_280246_(shade, shade, shade, 1f);
        // Nine-slice: 2px corners and a stretched 4px centre from an 8x8 texture.
        int[] sx = {0, 2, 6}, sw = {2, 4, 2};
        // For a width of 20, the destination columns cover 0–2, 2–18 and 18–20, so only the centre
        // stretches.
        int[] dx = {0, 2, width - 2}, dw = {2, width - 4, 2};
        int[] sy = {0, 2, 6}, sh = {2, 4, 2};
        int[] dy = {0, 2, height - 2}, dh = {2, height - 4, 2};
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++)
            LegacyGui.blit(graphics, texture, x + dx[col], y + dy[row], dw[col], dh[row],
                    sx[col], sy[row], sw[col], sh[row], 8, 8);
        graphics.m_280246_(1f, 1f, 1f, 1f);
    }

    public static void panel(GuiGraphics graphics, int x, int y, int width, int height, boolean accent) {
        // Dark outer border, then a mid ring, an inner fill that is lighter when accented, and a
        // one-pixel highlight line three pixels in from the top.
        graphics.m_280509_(x, y, x + width, y + height, 0xFF392A1C);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, accent ? 0xFFB99A5F : 0xFF90713F);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, accent ? 0xFFE2D0A3 : 0xFFCDB98D);
        graphics.m_280509_(x + 3, y + 3, x + width - 3, y + 4, 0xFFEADBB6);
    }
}
