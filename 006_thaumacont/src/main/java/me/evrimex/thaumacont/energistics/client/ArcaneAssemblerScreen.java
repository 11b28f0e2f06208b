/*
 * Screen of the assembler's AE2 menu: the background and one bar per primal aspect, filled from
 * the menu's synced vis summary ("tag:amount;..." in hundredths, 15000 to a full bar).
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.client.gui.AEBaseScreen;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.energistics.crafting.ArcaneAssemblerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Draws the background texture, then walks the ";"-separated entries of f_97732_.vis and paints a
 * short coloured bar for each well-formed "tag:amount" entry, left to right in the order the
 * entries arrive.
 */
public class ArcaneAssemblerScreen extends AEBaseScreen<ArcaneAssemblerMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("thaumacont_energistics",
            "textures/modern/gui/arcane_assembler.png");

    /**
     * The two values set here are the extent that m_7286_ passes to LegacyGui.blit for the
     * background.
     */
    public ArcaneAssemblerScreen(ArcaneAssemblerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 247;
        f_97727_ = 197;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        LegacyGui.blit(g, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        int bar = 0;
        // An entry without exactly one ":" is skipped before bar++ runs, so it takes no bar
        // position and the next valid entry moves up.
        for (String entry : f_97732_.vis.split(";")) {
            String[] parts = entry.split(":");
            if (parts.length != 2) continue;
            // Bars sit 18 pixels apart, starting 41 in and 87 down from the screen's corner, each
            // 4 wide in a 16-tall slot.
            int x = f_97735_ + 41 + 18 * bar++, y = f_97736_ + 87;
            // Worked example: an amount of 7500 gives 7500 * 16 / 15000 = 8 pixels; any amount
            // past 15000 is capped at 16.
            int height = Math.min(16, Integer.parseInt(parts[1]) * 16 / 15000);
            // A tag the aspect catalog does not know is drawn white.
            int color = TCAspects.catalog().find(parts[0]).map(a -> a.color()).orElse(0xFFFFFF);
            // The bar grows up from the slot's bottom edge, and OR-ing in 0xff000000 makes it
            // opaque; a height of zero or less draws nothing.
            if (height > 0) g.m_280509_(x, y + 16 - height, x + 4, y + 16, 0xff000000 | color);
        }
    }
}
