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
        return click != null && click.m_130622_() == ClickEvent.Action.OPEN_URL;
    }
}
