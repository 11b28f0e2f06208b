// Stand-in for Minecraft's Toast: a popup in the corner that draws itself until it reports it is done; nothing is drawn.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    Visibility m_7657_(GuiGraphics graphics, ToastComponent toasts, long timeSinceVisible);

    enum Visibility {
        SHOW, HIDE
    }
}
