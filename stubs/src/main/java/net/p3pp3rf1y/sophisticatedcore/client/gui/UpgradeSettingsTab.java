// Stand-in for Sophisticated Core's UpgradeSettingsTab: a tab beside a storage screen with an upgrade's settings; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public abstract class UpgradeSettingsTab<C extends UpgradeContainerBase<?, ?>> {
    private final C container;
    protected final StorageScreenBase<?> screen;
    protected final Component tabLabel, closedTooltip;
    protected final List<Object> hideableChildren = new ArrayList<>();
    protected Dimension openTabDimension = new Dimension(100, 100);
    protected int x, y;

    protected UpgradeSettingsTab(C container, Position position, StorageScreenBase<?> screen, Component tabLabel, Component closedTooltip) {
        this.container = container; this.x = position.x(); this.y = position.y(); this.screen = screen; this.tabLabel = tabLabel; this.closedTooltip = closedTooltip;
    }

    public C getContainer() { return container; }

    protected <W> W addHideableChild(W widget) { hideableChildren.add(widget); return widget; }

    protected abstract void moveSlotsToTab();

    /**
     * The body is empty in this stub, so an open tab draws no background, unlike Sophisticated
     * Core, where the tab draws its own background.
     */
    protected void renderBg(GuiGraphics graphics, Minecraft minecraft, int mouseX, int mouseY) {}
}
