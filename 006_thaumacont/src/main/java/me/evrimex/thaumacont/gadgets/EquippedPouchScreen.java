/*
 * The screen of the worn focus pouch: its eighteen focus slots over the player's inventory, drawn
 * like the focus pouch held in hand.
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class EquippedPouchScreen extends AbstractContainerScreen<EquippedPouchMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacontinuum", "textures/gui/gui_focuspouch.png");

    public EquippedPouchScreen(EquippedPouchMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97727_ = 148;
        f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }
}
