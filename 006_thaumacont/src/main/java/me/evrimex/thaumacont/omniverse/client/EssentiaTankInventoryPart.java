/*
 * Puts the essentia tank into the storage screen as an inventory part for the older Sophisticated
 * Core API. Rendering, the error overlay and tooltips are all handed to a shared EssentiaTankView
 * built from the same container, position, height and screen.
 */
package me.evrimex.thaumacont.omniverse.client;

import me.evrimex.thaumacont.omniverse.compat.backpack.EssentiaTankContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeInventoryPartBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public final class EssentiaTankInventoryPart extends UpgradeInventoryPartBase<EssentiaTankContainer> {
    /**
     * Holds the position and height, so drawing reads them from here rather than from the
     * arguments passed at render time.
     */
    private final EssentiaTankView view;

    public EssentiaTankInventoryPart(int slot, EssentiaTankContainer container, Position pos, int height,
            StorageScreenBase<?> screen) {
        super(slot, container);
        view = new EssentiaTankView(container, pos, height, screen);
    }

    public void render(GuiGraphics g, int x, int y) { view.render(g, x, y); }
    /**
     * Returning false means a mouse release over the tank is never consumed here.
     */
    public boolean handleMouseReleased(double x, double y, int button) { return false; }
    public void renderErrorOverlay(GuiGraphics g) { view.renderErrorOverlay(g); }
    public void renderTooltip(StorageScreenBase<?> screen, GuiGraphics g, int x, int y) {
        view.renderTooltip(screen, g, x, y);
    }
}
