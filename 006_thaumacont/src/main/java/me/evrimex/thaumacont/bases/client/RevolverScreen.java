/*
 * Draws the revolver container screen from a single texture. The panel is drawn as the background,
 * a marker is placed over the hotbar slot given by the menu's gunSlot, and a tooltip is drawn
 * last.
 */
package me.evrimex.thaumacont.bases.client;

import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.bases.Revolver;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class RevolverScreen extends AbstractContainerScreen<Revolver.Menu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacont_bases", "textures/gui/revolver.png");

    public RevolverScreen(Revolver.Menu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * The full panel, sized to the screen's width and height, is copied from the texture's
     * top-left corner.
     */
    @Override protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);}

    // Marks the hotbar slot that holds the revolver.
    @Override protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {LegacyGui.blit(graphics, TEXTURE, 8 + f_97732_.gunSlot * 18, 142, 240, 0, 16, 16);}

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // The background comes first and the tooltip last, so tooltips are drawn over the slots
        // and the marker.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        m_280072_(graphics, mouseX, mouseY);
    }
}
