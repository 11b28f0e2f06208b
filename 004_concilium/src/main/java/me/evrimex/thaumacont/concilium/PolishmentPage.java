/*
 * A research page showing a polishment recipe: its title and the recipe's result as the page's JSON
 * names them.
 */
package me.evrimex.thaumacont.concilium;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.api.client.ResearchPageRenderers;

import net.minecraft.client.gui.GuiGraphics;

public class PolishmentPage implements ResearchPageRenderers.Renderer {
    private final String recipe;

    public PolishmentPage(JsonObject page) { recipe = page.has("recipe") ? page.get("recipe").getAsString() : ""; }

    @Override public void render(ResearchPageRenderers.Context context, GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        graphics.m_280056_(net.minecraft.client.Minecraft.m_91087_().f_91062_, recipe, context.bounds().x(), context.bounds().y(), 0x404040, false);
    }
}
