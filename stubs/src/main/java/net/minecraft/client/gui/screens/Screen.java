// Stand-in for Minecraft's Screen: title, size, widgets built by init and rebuilt on demand, clicks routed to widgets; drawing does nothing; called members only.
package net.minecraft.client.gui.screens;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** getTitle */
    public Component m_96636_() { return f_96539_; }

    /** init(Minecraft, width, height): lays the screen out for this size. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    /** init */
    protected void m_7856_() { }

    /** rebuildWidgets */
    protected void m_232761_() {
        widgets.clear();
        m_7856_();
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** children */
    public List<AbstractWidget> m_6702_() { return List.copyOf(widgets); }

    /** mouseClicked: the first widget under the pointer takes the click. */
    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget widget : m_6702_()) if (widget.m_6375_(x, y, button)) return true;
        return false;
    }

    /** render: draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : m_6702_()) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) { }

    /** tick */
    public void m_86600_() { }

    /** mouseReleased: passed to the widgets. */
    public boolean m_6348_(double x, double y, int button) {
        for (AbstractWidget widget : m_6702_()) if (widget.m_6348_(x, y, button)) return true;
        return false;
    }

    /** mouseDragged: passed to the widgets. */
    public boolean m_7979_(double x, double y, int button, double dragX, double dragY) {
        for (AbstractWidget widget : m_6702_()) if (widget.m_7979_(x, y, button, dragX, dragY)) return true;
        return false;
    }

    /** keyPressed: escape closes where the screen allows it, else the key goes to the widgets. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) { m_7379_(); return true; }
        for (AbstractWidget widget : m_6702_()) if (widget.m_7933_(keyCode, scanCode, modifiers)) return true;
        return false;
    }

    /** charTyped: passed to the widgets. */
    public boolean m_5534_(char c, int modifiers) {
        for (AbstractWidget widget : m_6702_()) if (widget.m_5534_(c, modifiers)) return true;
        return false;
    }

    /** keyReleased */
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) { return false; }

    /** mouseMoved */
    public void m_94757_(double x, double y) { }

    /** setFocused: the widget that takes the keys; the one before loses focus. */
    public void m_7522_(AbstractWidget widget) {
        if (focused != null) focused.m_93692_(false);
        focused = widget;
        if (widget != null) widget.m_93692_(true);
    }

    /** insertText: screens with a text input take it. */
    public void m_6697_(String text, boolean overwrite) { }

    /** hasAltDown: no keyboard is polled. */
    public static boolean m_96639_() { return false; }

    /** removed */
    public void m_7861_() { }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** hasControlDown: no keyboard is polled. */
    public static boolean m_96637_() { return false; }

    /** hasShiftDown: no keyboard is polled. */
    public static boolean m_96638_() { return false; }

    /** mouseScrolled */
    public boolean m_6050_(double x, double y, double delta) { return false; }

    /** shouldCloseOnEsc */
    public boolean m_6913_() { return true; }

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** onFilesDrop */
    public void m_7400_(List<Path> paths) { }

    /** handleComponentClicked: a link would open in the browser; true when the style carries one. */
    public boolean m_5561_(Style style) {
        ClickEvent click = style == null ? null : style.m_131182_();
        if (click != null && click.m_130622_() == ClickEvent.Action.SUGGEST_COMMAND) m_6697_(click.m_130623_(), true);
        return click != null && (click.m_130622_() == ClickEvent.Action.OPEN_URL || click.m_130622_() == ClickEvent.Action.SUGGEST_COMMAND);
    }
}
