/*
 * The filter screen: the filter's nine template slots over the player's inventory, and a switch
 * at the top right that turns counting on or off. A click on it sends the new setting to the
 * server (FilterNetwork), which stores it in the held filter.
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.DeviceMenu;
import me.evrimex.thaumacont.automagy.content.FilterItem;
import me.evrimex.thaumacont.automagy.content.FilterNetwork;
import me.evrimex.thaumacont.automagy.content.ItemFilter;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class FilterScreen extends DeviceScreen {
    private final Inventory inventory;

    public FilterScreen(DeviceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, "filter");
        this.inventory = inventory;
    }

    private boolean useCount() {
        var held = inventory.f_35978_.m_21205_();
        return held.m_41720_() instanceof FilterItem && ItemFilter.load(held).useCount;
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        super.m_280003_(graphics, mouseX, mouseY);
        LegacyControls.centered(graphics, Component.m_237115_("Automagy.gui.filter.count." + useCount()),
                f_97726_ - 24, 6, 0.75F, 0x404040, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (m_6774_(f_97726_ - 44, 2, 40, 12, mouseX, mouseY)) {
            FilterNetwork.CHANNEL.sendToServer(new FilterNetwork.Settings(!useCount()));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
}
