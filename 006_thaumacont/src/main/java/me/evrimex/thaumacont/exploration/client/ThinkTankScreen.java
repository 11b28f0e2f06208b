/*
 * The think tank's screen: the one-slot panel over the player's inventory, drawn from the vanilla
 * dispenser texture.
 */
package me.evrimex.thaumacont.exploration.client;

import me.evrimex.thaumacont.exploration.ThinkTankMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class ThinkTankScreen extends AbstractContainerScreen<ThinkTankMenu> {
    /**
     * The menu's single slot at 80,35 lands on the centre cell of the dispenser texture's
     * three-by-three grid.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/gui/container/dispenser.png");

    public ThinkTankScreen(ThinkTankMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        // Copies a panel the size of the screen's image from the texture's top-left corner to the
        // screen's left and top offsets.
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // The order matters: the dimmed background goes first, then the panel and slots, and the
        // tooltip last so it sits on top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        m_280072_(graphics, mouseX, mouseY);
    }
}
