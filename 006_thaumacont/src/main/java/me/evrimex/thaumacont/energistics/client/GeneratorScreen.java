/*
 * Screen for the generator menu. Each frame it reads six integers from the menu's data and shows
 * them as two bars and three lines of translated text. Index 0 is fuel, measured against a fixed
 * maximum of 64, and index 1 only picks that bar's colour. Index 2 is flux, with index 3 as its
 * maximum, and indices 4 and 5 feed the generation line.
 */
package me.evrimex.thaumacont.energistics.client;

import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.energistics.crafting.GeneratorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class GeneratorScreen extends AbstractContainerScreen<GeneratorMenu> {
    public GeneratorScreen(GeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 210;
        this.f_97727_ = 120;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        LegacyGui.blit(g, new ResourceLocation("thaumacont_energistics",
                "textures/modern/gui/essentia_resonator.png"), f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        int buffer = this.f_97732_.data.m_6413_(0);
        int state = this.f_97732_.data.m_6413_(1);
        int flux = this.f_97732_.data.m_6413_(2);
        // Kept at 1 or more so that bar never divides by zero when the sent maximum is 0 or
        // negative.
        int maxFlux = Math.max(1, this.f_97732_.data.m_6413_(3));
        // State 2 draws the fuel bar pale blue; every other state draws it orange.
        bar(g, 28, buffer, 64, state == 2 ? 0xFFCDDDFF : 0xFFFF7136);
        bar(g, 62, flux, maxFlux, 0xFF57BADA);
        g.m_280614_(this.f_96547_, Component.m_237110_("gui.thaumacont_energistics.fuel", buffer),
                f_97735_ + 9, f_97736_ + 17, 0x303030, false);
        g.m_280614_(this.f_96547_, Component.m_237110_("gui.thaumacont_energistics.remaining", flux),
                f_97735_ + 9, f_97736_ + 49, 0x303030, false);
        // Index 4 is divided by 100.0, so 250 shows as 2.5.
        g.m_280614_(this.f_96547_, Component.m_237110_("gui.thaumacont_energistics.generation",
                this.f_97732_.data.m_6413_(4) / 100.0 , this.f_97732_.data.m_6413_(5)),
                f_97735_ + 9, f_97736_ + 83, 0x303030, false);
    }

    /**
     * Fills a strip 190 pixels wide and 8 high in proportion to value/max, with value clamped into
     * 0..max. For example, 32 of 64 gives 95 pixels. The long multiply keeps 190 * value from
     * overflowing int.
     */
    private void bar(GuiGraphics g, int y, int value, int max, int color) {
        g.m_280509_(f_97735_ + 10, f_97736_ + y + 1, f_97735_ + 10
                + (int) (190L * Math.max(0, Math.min(value, max)) / max), f_97736_ + y + 9, color);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, 8, 5, 0x303030, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partial);
        this.m_280072_(g, mouseX, mouseY);
    }
}
