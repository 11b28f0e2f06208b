// Stand-in for Minecraft's SystemToast: a titled message toast, replaced when shown again under the same id; called members only.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    private final Component title, message;

    private SystemToast(Component title, Component message) { this.title = title; this.message = message; }

    /** addOrUpdate */
    public static void m_94855_(ToastComponent toasts, SystemToastIds id, Component title, Component message) {
        toasts.shown.put(id, new SystemToast(title, message));
    }

    public enum SystemToastIds { PACK_LOAD_FAILURE }
}
