// Stand-in for Minecraft's AbstractWidget: position, size, message, tooltip, active and visible flags, and click hit-testing; drawing does nothing; called members only.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /** x, y, width, height */
    public int f_93620_, f_93621_, f_93618_, f_93619_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    private Component message;
    private Tooltip tooltip;
    private boolean focused, hovered;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        f_93620_ = x; f_93621_ = y; f_93618_ = width; f_93619_ = height; this.message = message;
    }

    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }

    /** getMessage */
    public Component m_6035_() { return message; }

    /** setTooltip */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    /** render: a visible widget notes whether the pointer is over it and draws itself. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        hovered = mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }

    /** getX */
    public int m_252754_() { return f_93620_; }

    /** getY */
    public int m_252907_() { return f_93621_; }

    /** isHoveredOrFocused */
    public boolean m_198029_() { return hovered || focused; }

    /** updateWidgetNarration */
    protected void m_168797_(net.minecraft.client.gui.narration.NarrationElementOutput output) { }

    /** mouseClicked: an active, visible widget under the pointer takes a left click. */
    public boolean m_6375_(double x, double y, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || x < f_93620_ || y < f_93621_
                || x >= f_93620_ + f_93618_ || y >= f_93621_ + f_93619_) return false;
        m_5716_(x, y);
        return true;
    }

    /** mouseReleased */
    public boolean m_6348_(double x, double y, int button) { return false; }

    /** mouseDragged */
    public boolean m_7979_(double x, double y, int button, double dragX, double dragY) { return false; }

    /** keyPressed */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }

    /** charTyped */
    public boolean m_5534_(char c, int modifiers) { return false; }

    /** setFocused */
    public void m_93692_(boolean focused) { this.focused = focused; }

    /** isFocused */
    public boolean m_93696_() { return focused; }

    /** onClick */
    public void m_5716_(double x, double y) { }
}
