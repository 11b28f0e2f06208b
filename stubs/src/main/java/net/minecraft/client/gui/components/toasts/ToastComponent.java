// Stand-in for Minecraft's ToastComponent: the toasts currently shown, by id; nothing is drawn; called members only.
package net.minecraft.client.gui.components.toasts;

import java.util.LinkedHashMap;
import java.util.Map;

public class ToastComponent {
    final Map<Object, SystemToast> shown = new LinkedHashMap<>();
    private final java.util.List<Toast> queued = new java.util.ArrayList<>();

    /** addToast */
    public void m_94922_(Toast toast) { queued.add(toast); }
}
