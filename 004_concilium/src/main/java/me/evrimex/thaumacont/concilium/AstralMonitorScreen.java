/*
 * Shows the AstralMonitorMenu: its panel under the slots.
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Draws only the background layer; nothing else is added on top by this class.
 */
public class AstralMonitorScreen extends AbstractContainerScreen<AstralMonitorMenu> {
    /**
     * The path is parsed once, when the class loads, and every screen shares it.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacont_concilium:textures/gui/astral_monitor.png");

    public AstralMonitorScreen(AstralMonitorMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    /**
     * Hands TEXTURE to LegacyGui.blit with the screen fields f_97735_ and f_97736_, texture
     * offsets 0, 0, and the fields f_97726_ and f_97727_; the mouse position and partial tick are
     * ignored.
     */
    @Override protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }
}
