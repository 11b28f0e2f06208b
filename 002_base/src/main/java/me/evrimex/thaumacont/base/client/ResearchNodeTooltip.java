/*
 * The tooltip of a research node, drawn the same way in the browser and for research links in the
 * reader: the research's name, its subtitle when the language has one, and the hint line saying
 * what a click does. Lines wrap so the tooltip stays inside the screen right of the pointer, but
 * never narrower than 120 pixels.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.api.research.ResearchTooltipEvent;
import me.evrimex.thaumacont.base.research.ResearchBrowser;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.common.MinecraftForge;

public final class ResearchNodeTooltip {
    private ResearchNodeTooltip() {
    }

    public static void drawNative(GuiGraphics graphics, Font font, ResearchBrowser.Node node, Component hint,
            int mouseX, int mouseY, int screenWidth) {
        String key = node.research().key();
        int width = Math.max(120, Math.min(240, screenWidth - mouseX - 24));
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Listeners of ResearchTooltipEvent may replace the name line; locked is true while the research is not complete.
        ResearchTooltipEvent event = new ResearchTooltipEvent(key, ClientKnowledge.displaySnapshot().map(k -> !k.researchMarkers().contains(key)).orElse(true),
                Component.m_237115_("tc.research_name." + key).m_130940_(ChatFormatting.WHITE));
        MinecraftForge.EVENT_BUS.post(event);
        lines.addAll(font.m_92923_(event.description(), width));
        if (Language.m_128107_().m_6722_("tc.research_text." + key))
            lines.addAll(font.m_92923_(Component.m_237115_("tc.research_text." + key).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC), width));
        if (hint != null && !hint.getString().isEmpty()) lines.addAll(font.m_92923_(hint, width));
        graphics.m_280245_(font, lines, mouseX, mouseY);
    }
}
