/*
 * Screen of the arcane terminal menu: the terminal's background under AE2's widgets and slots.
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.client.gui.AEBaseScreen;

import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.energistics.crafting.ArcaneTerminalMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Draws only the terminal's background texture; AE2's base screen adds the widgets and slots on
 * top.
 */
public class ArcaneTerminalScreen extends AEBaseScreen<ArcaneTerminalMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("thaumacont_energistics",
            "textures/modern/gui/arcane_terminal.png");

    /**
     * The two values set here size the background blit in m_7286_.
     */
    public ArcaneTerminalScreen(ArcaneTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 195;
        f_97727_ = 256;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // Drawn from the screen's corner at f_97735_, f_97736_, starting at the texture's top-left
        // corner.
        LegacyGui.blit(g, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }
}
