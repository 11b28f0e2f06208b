// Stand-in for LowDragLib's WidgetGroup: widgets laid out together; called members only.
package com.lowdragmc.lowdraglib.gui.widget;

import java.util.ArrayList;
import java.util.List;

public class WidgetGroup extends Widget {
    private final List<Widget> widgets = new ArrayList<>();

    public WidgetGroup(int x, int y, int width, int height) { super(x, y, width, height); }

    public WidgetGroup addWidget(Widget widget) { widgets.add(widget); return this; }
}
