/*
 * Container screen for HandMirrorMenu that draws one GUI texture as its whole background. The draw
 * method layers three things in order: the dimmed backdrop, then the container contents, then the
 * tooltip for the hovered slot.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.HandMirrorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class HandMirrorScreen extends AbstractContainerScreen<HandMirrorMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("thaumacontinuum:textures/gui/guihandmirror.png");

    public HandMirrorScreen(HandMirrorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Left empty, so no title or inventory labels are drawn over the texture.
     */
    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {}

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        LegacyGui.blit(gfx, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    /**
     * Returning false stops number keys from swapping hotbar items into the hovered slot while
     * this screen is open.
     */
    @Override
    protected boolean m_97805_(int keyCode, int scanCode) {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mx, int my, float pt) {
        m_280273_(gfx);
        super.m_88315_(gfx, mx, my, pt);
        m_280072_(gfx, mx, my);
    }
}
