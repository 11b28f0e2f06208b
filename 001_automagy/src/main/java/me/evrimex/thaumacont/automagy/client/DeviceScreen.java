/*
 * The common screen of the Automagy devices whose menu is a DeviceMenu: the device's background
 * (thaumacont_automagy:textures/gui/<name>.png) sized to its rows of slots, the slots, the labels
 * and item tooltips.
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.DeviceMenu;
import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

abstract class DeviceScreen extends AbstractContainerScreen<DeviceMenu> {
    private final ResourceLocation texture;

    DeviceScreen(DeviceMenu menu, Inventory inventory, Component title, String name) {
        super(menu, inventory, title);
        texture = ResourceLocation.fromNamespaceAndPath("thaumacont_automagy", "textures/gui/" + name + ".png");
        f_97727_ = 114 + (menu.device().m_6643_() + 8) / 9 * 18;
        f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        LegacyGui.blit(graphics, texture, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
