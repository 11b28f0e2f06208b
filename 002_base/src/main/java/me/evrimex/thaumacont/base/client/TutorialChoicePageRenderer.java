/*
 * A research page that offers a choice of where to read next: the page's JSON lists choices, each
 * a label (a translation key) and the research it leads to, {"choices":[{"text":..,
 * "research":..}]}. Each choice is drawn as a line of the page, highlighted under the mouse, and
 * clicking it follows that research in the reader.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.api.client.ResearchPageRenderers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;

public class TutorialChoicePageRenderer implements ResearchPageRenderers.Renderer {
    public static final ResourceLocation ID = ResourceLocation.parse("thaumacontinuum:tutorial_choice");
    /** Height of one choice line, in pixels. */
    private static final int LINE = 14;

    private record Choice(String text, String research) {
    }

    private final List<Choice> choices = new ArrayList<>();

    public TutorialChoicePageRenderer(JsonObject page) {
        if (page.has("choices"))
            for (JsonElement element : page.getAsJsonArray("choices")) {
                JsonObject choice = element.getAsJsonObject();
                choices.add(new Choice(choice.get("text").getAsString(), choice.get("research").getAsString()));
            }
    }

    @Override
    public void render(ResearchPageRenderers.Context context, GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        ResearchPageRenderers.Bounds bounds = context.bounds();
        for (int i = 0; i < choices.size(); i++) {
            int y = bounds.y() + i * LINE;
            boolean hovered = mouseX >= bounds.x() && mouseX < bounds.x() + bounds.width() && mouseY >= y && mouseY < y + LINE;
            graphics.m_280488_(Minecraft.m_91087_().f_91062_, "\u2022 " + I18n.m_118938_(choices.get(i).text()), bounds.x(), y + 2, hovered ? 0xFF6600CC : 0xFF101010);
        }
    }

    @Override
    public boolean mouseClicked(ResearchPageRenderers.Context context, double x, double y, int button) {
        ResearchPageRenderers.Bounds bounds = context.bounds();
        int index = (int) Math.floor((y - bounds.y()) / LINE);
        if (button != 0 || !bounds.contains(x, y) || index < 0 || index >= choices.size()) return false;
        return context.screen().follow(choices.get(index).research());
    }
}
