// Stand-in for AE2's WidgetContainer: a screen's widgets by id; called members only.
package appeng.client.gui;

import appeng.client.gui.widgets.AECheckbox;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class WidgetContainer {
    private final Map<String, AbstractWidget> widgets = new LinkedHashMap<>();

    /** Adds a widget under an id; an id holds one widget. */
    public void add(String id, AbstractWidget widget) {
        if (widgets.putIfAbsent(id, widget) != null) throw new IllegalStateException("Duplicate widget id " + id);
    }

    /** Adds a checkbox that runs changeListener whenever it is toggled. */
    public AECheckbox addCheckbox(String id, Component text, Runnable changeListener) {
        AECheckbox box = new AECheckbox(text, changeListener);
        add(id, box);
        return box;
    }

}
