// Stand-in for Sophisticated Core's StorageScreenBase: the screen of a storage's menu; drawing does nothing here; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

public abstract class StorageScreenBase<S extends StorageContainerMenuBase<?>> extends AbstractContainerScreen<S> {
    public static final int ERROR_SLOT_COLOR = 0x99FF0000;

    protected StorageScreenBase(S menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    public void renderOverlay(GuiGraphics graphics, int color, int x, int y, int width, int height) {}
}
