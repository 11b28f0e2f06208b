/*
 * Draws the overchanter container screen using the vanilla dispenser texture as its panel. It
 * draws the full panel, paints two strips copied from the same texture over part of it, then puts
 * an 18x18 frame under every slot that the menu defines.
 */
package me.evrimex.thaumacont.bases.client;

import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.bases.Overchanter;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class OverchanterScreen extends AbstractContainerScreen<Overchanter.Menu> {
    public OverchanterScreen(Overchanter.Menu menu, Inventory inventory, Component title) {super(menu, inventory, title);}

    @Override
    protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        ResourceLocation texture = ResourceLocation.parse("minecraft:textures/gui/container/dispenser.png");
        LegacyGui.blit(graphics, texture, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        // Both strips are copied from the region that starts at (6,6), size 28x54, and placed side
        // by side, covering 60 to 116 pixels across and 16 to 70 down.
        LegacyGui.blit(graphics, texture, f_97735_ + 60, f_97736_ + 16, 6, 6, 28, 54);
        LegacyGui.blit(graphics, texture, f_97735_ + 88, f_97736_ + 16, 6, 6, 28, 54);
        // The frame is placed one pixel up and left of the slot so its 18x18 border surrounds the
        // 16x16 item; this covers every slot in the menu, player inventory slots included.
        for (Slot slot : f_97732_.f_38839_) LegacyGui.blit(graphics, texture, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 7, 83, 18, 18);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // The background comes before the container and the tooltip after it, so tooltips are
        // drawn on top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        m_280072_(graphics, mouseX, mouseY);
    }
}
