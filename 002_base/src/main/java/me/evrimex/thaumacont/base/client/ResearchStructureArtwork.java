/*
 * Draws a structure that a research page shows in place of an item, such as an aura node: the
 * structure's picture, textures/item/<model>.png, fills the 16x16 cell; a structure without a
 * model draws its translated name's first letter.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.research.ResearchStructureDisplay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;

public final class ResearchStructureArtwork {
    private ResearchStructureArtwork() {
    }

    public static void draw(GuiGraphics graphics, ResearchStructureDisplay display, int x, int y) {
        if (display.model() == null) {
            graphics.m_280488_(Minecraft.m_91087_().f_91062_, I18n.m_118938_(display.translation()).substring(0, 1), x + 5, y + 4, 0xFFFFFFFF);
            return;
        }
        LegacyGui.blit(graphics, net.minecraft.resources.ResourceLocation.parse("thaumacontinuum:textures/item/" + display.model() + ".png"),
                x, y, 0.0F, 0.0F, 16, 16, 16, 16);
    }
}
