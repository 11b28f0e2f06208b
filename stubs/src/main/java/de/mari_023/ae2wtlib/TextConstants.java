// Stand-in for ae2wtlib's TextConstants: the texts of its buttons and settings; called members only.
package de.mari_023.ae2wtlib;

import net.minecraft.network.chat.Component;

public final class TextConstants {
    public static final Component MAGNET = Component.m_237115_("gui.ae2wtlib.magnetcard");
    public static final Component MAGNET_FILTER = Component.m_237115_("gui.ae2wtlib.magnet_filter");
    public static final Component TRASH = Component.m_237115_("gui.ae2wtlib.trash");
    public static final Component PICK_BLOCK = Component.m_237115_("gui.ae2wtlib.pick_block");
    public static final Component RESTOCK = Component.m_237115_("gui.ae2wtlib.restock");
    public static final Component PICKUP_TO_ME = Component.m_237115_("gui.ae2wtlib.pickup_to_me");

    private TextConstants() {
    }
}
