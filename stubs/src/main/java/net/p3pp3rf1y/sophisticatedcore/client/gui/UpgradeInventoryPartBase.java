// Stand-in for Sophisticated Core's UpgradeInventoryPartBase: an upgrade's part drawn in the storage inventory; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public abstract class UpgradeInventoryPartBase<C extends UpgradeContainerBase<?, ?>> {
    protected final int upgradeSlot;
    protected final C container;

    protected UpgradeInventoryPartBase(int upgradeSlot, C container) { this.upgradeSlot = upgradeSlot; this.container = container; }

    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY);

    public abstract boolean handleMouseReleased(double mouseX, double mouseY, int button);

    public abstract void renderErrorOverlay(GuiGraphics graphics);

    public abstract void renderTooltip(StorageScreenBase<?> screen, GuiGraphics graphics, int mouseX, int mouseY);
}
