/*
 * Draws an essentia gauge in an upgrade settings tab that has no slots. While the tab is open,
 * each background pass reads the amount, capacity and aspect from the container. It paints a
 * framed well, fills it upward in the aspect's colour in proportion to the stored amount, and
 * prints amount over capacity beside it.
 */
package me.evrimex.thaumacont.omniverse.client;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.client.AspectTooltips;
import me.evrimex.thaumacont.omniverse.compat.backpack.EssentiaTankContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** Empty settings tab with a scaled essentia gauge. */
public final class EssentiaTankTab extends UpgradeSettingsTab<EssentiaTankContainer> {
    public EssentiaTankTab(EssentiaTankContainer container, Position position, StorageScreenBase<?> screen) {
        super(container, position, screen, Component.m_237115_("item.thaumacont_omniverse.essentia_tank_upgrade"),
                Component.m_237115_("item.thaumacont_omniverse.essentia_tank_upgrade"));
        openTabDimension = new Dimension(80, 95);
    }

    protected void moveSlotsToTab() {
        // The upgrade has no slots.
    }

    @Override
    protected void renderBg(GuiGraphics graphics, Minecraft minecraft, int mouseX, int mouseY) {
        super.renderBg(graphics, minecraft, mouseX, mouseY);
        // A closed tab gets only the base background, because the gauge needs the open 80 by 95
        // area.
        if (!getContainer().isOpen()) {
            return;
        }

        int amount = getContainer().amount();
        int capacity = getContainer().capacity();
        Aspect aspect = getContainer().aspect();
        graphics.m_280509_(x + 8, y + 27, x + 28, y + 77, 0xFF25202E);
        // The inner well is inset two pixels, which leaves a 16 by 46 pixel area between y+29 and
        // y+75.
        graphics.m_280509_(x + 10, y + 29, x + 26, y + 75, 0xFF080C12);
        if (aspect != null && amount > 0) {
            // Long math avoids overflow, the min clamps overfill, and max(1, capacity) avoids
            // division by zero. For example, 250 of 1000 gives 46*250/1000 = 11 pixels, drawn up
            // from y+75.
            int fill = (int) (46L * Math.min(amount, capacity) / Math.max(1, capacity));
            graphics.m_280509_(x + 10, y + 75 - fill, x + 26, y + 75, 0xFF000000 | aspect.color());
            AspectTooltips.draw(graphics, minecraft.f_91062_, new AspectTooltips.Cell(aspect.tag(), ""), x + 39, y + 30);
        }
        // This text is printed even with no aspect, so an empty tank reads 0/capacity.
        graphics.m_280056_(minecraft.f_91062_, amount + "/" + capacity, x + 33, y + 54, 0xFF000000, false);
    }
}
