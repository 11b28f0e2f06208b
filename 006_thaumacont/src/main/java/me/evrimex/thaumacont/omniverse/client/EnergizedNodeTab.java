/*
 * Shows the energized node upgrade's per-aspect rates in a Sophisticated Backpacks settings tab.
 * The constructor sets the tab title, tooltip and open size, and renderBg draws one icon and
 * number per aspect in a two-column grid with a unit label beneath. Rates come from the container
 * each frame, so the tab shows changes without any refresh step.
 */
package me.evrimex.thaumacont.omniverse.client;

import me.evrimex.thaumacont.base.api.aspects.AspectSelection;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.omniverse.compat.backpack.EnergizedNodeContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** Settings tab showing the energized node's per-aspect rates. */
public final class EnergizedNodeTab extends UpgradeSettingsTab<EnergizedNodeContainer> {
    public EnergizedNodeTab(EnergizedNodeContainer container, Position position, StorageScreenBase<?> screen) {
        super(container, position, (StorageScreenBase) screen,
                net.minecraft.network.chat.Component.m_237115_("item.thaumacont_omniverse.energized_node_upgrade"),
                net.minecraft.network.chat.Component.m_237115_("item.thaumacont_omniverse.energized_node_upgrade.tooltip"));
        // The open size of 110 by 120 fits three grid rows and the unit label at y + 102.
        openTabDimension = new Dimension(110, 120);
    }

    /**
     * The tab holds no item slots, so there is nothing to move in.
     */
    protected void moveSlotsToTab() {
    }

    @Override
    protected void renderBg(net.minecraft.client.gui.GuiGraphics graphics, net.minecraft.client.Minecraft minecraft, int mouseX, int mouseY) {
        super.renderBg(graphics, minecraft, mouseX, mouseY);
        // A closed tab draws only its base, not the grid.
        if (!getContainer().isOpen()) {
            return;
        }
        int index = 0;
        AspectAmounts rates = getContainer().rates();
        // Aspects come from the named "thaumacontinuum:legacy_six" selection, not from the primals
        // used by the item tooltip.
        var common = AspectSelection.select(TCAspects.catalog(), "thaumacontinuum:legacy_six");
        for (me.evrimex.thaumacont.base.aspect.Aspect aspect : common) {
            // Two columns 52 apart and rows 24 apart; index 3 lands at left x + 58 and top y + 53.
            int left = x + 6 + index % 2 * 52;
            int top = y + 29 + index / 2 * 24;
            graphics.m_280163_(aspect.texture(), left, top, 0f, 0f, 16, 16, 16, 16);
            // The rate text sits 19 right of the 16 wide icon and 4 down, so it lines up with the
            // icon's middle.
            graphics.m_280056_(minecraft.f_91062_, Integer.toString(rates.amount(aspect)), left + 19, top + 4, 0xFFD9D3DD, false);
            index++;
        }
        graphics.m_280056_(minecraft.f_91062_, "cv/t", x + 6, y + 102, 0xFFD9D3DD, false);
    }
}
