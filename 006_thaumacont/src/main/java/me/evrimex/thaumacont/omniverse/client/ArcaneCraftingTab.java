/*
 * The arcane crafting upgrade's tab: shows what the grid crafts.
 */
package me.evrimex.thaumacont.omniverse.client;

import me.evrimex.thaumacont.omniverse.compat.backpack.ArcaneCraftingContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public final class ArcaneCraftingTab extends UpgradeSettingsTab<ArcaneCraftingContainer>
{
    public ArcaneCraftingTab(ArcaneCraftingContainer container, Position position, StorageScreenBase<?> screen)
    {
        // Both the tab's title and its tooltip use the upgrade item's translated name.
        super(container, position, screen, Component.m_237115_("item.thaumacont_omniverse.arcane_crafting_upgrade"),
                Component.m_237115_("item.thaumacont_omniverse.arcane_crafting_upgrade"));
        // Opened, the tab is 80 by 48 pixels, which only needs to hold one result icon.
        openTabDimension = new Dimension(80, 48);
    }

    /**
     * Left empty because the tab shows the crafted result and moves no container slots into
     * itself.
     */
    protected void moveSlotsToTab() {}

    @Override
    protected void renderBg(GuiGraphics graphics, Minecraft minecraft, int mouseX, int mouseY)
    {
        // The background is drawn first so the result item lands on top of it.
        super.renderBg(graphics, minecraft, mouseX, mouseY);
        // Draws only while the tab is open and the result stack is not empty; x + 32 centres the
        // 16-pixel item across the 80-pixel width, since (80 - 16) / 2 = 32.
        if (getContainer().isOpen() && !getContainer().result().m_41619_()) graphics.m_280480_(getContainer().result(), x + 32, y + 24);
    }
}
