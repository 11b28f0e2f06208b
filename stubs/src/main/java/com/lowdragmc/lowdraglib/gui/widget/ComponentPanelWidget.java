// Stand-in for LowDragLib's ComponentPanelWidget: text lines a function fills each time the panel updates; called members only.
package com.lowdragmc.lowdraglib.gui.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ComponentPanelWidget extends Widget {
    private final Consumer<List<Component>> text;
    private int maxWidth = Integer.MAX_VALUE;

    public ComponentPanelWidget(int x, int y, Consumer<List<Component>> text) { super(x, y, 0, 0); this.text = text; }

    public ComponentPanelWidget setMaxWidthLimit(int width) { maxWidth = width; return this; }

    /** The lines as the function writes them now. */
    public List<Component> lines() { List<Component> lines = new ArrayList<>(); text.accept(lines); return lines; }
}
