// Stand-in for LowDragLib's Widget: a positioned element of a LowDragLib screen; drawing does nothing here; called members only.
package com.lowdragmc.lowdraglib.gui.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Widget {
    private final int x, y, width, height;
    private final List<Component> tooltips = new ArrayList<>();

    public Widget(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; }

    public int getPositionX() { return x; }
    public int getPositionY() { return y; }
    public Widget setHoverTooltips(Component... lines) { tooltips.clear(); tooltips.addAll(List.of(lines)); return this; }
    public void drawInBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {}
}
