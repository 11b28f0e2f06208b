// Stand-in for Minecraft's CommonComponents: the shared button texts; called members only.
package net.minecraft.network.chat;

public class CommonComponents {
    /** GUI_YES */
    public static final Component f_130653_ = Component.m_237115_("gui.yes");
    /** GUI_NO */
    public static final Component f_130654_ = Component.m_237115_("gui.no");
    /** GUI_CANCEL */
    public static final Component f_130656_ = Component.m_237115_("gui.cancel");
    /** GUI_DONE */
    public static final Component f_130655_ = Component.m_237115_("gui.done");
}
