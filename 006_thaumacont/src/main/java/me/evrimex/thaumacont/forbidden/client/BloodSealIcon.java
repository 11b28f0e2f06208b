/*
 * Supplies the client-side icon drawing for one mob effect: the inventory screen and the in-game
 * HUD copy the same region of the shared potions texture, differ only in screen offset, and both
 * return true.
 */
package me.evrimex.thaumacont.forbidden.client;

import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/** Draws the blood seal effect icon from the shared potions texture. */
public final class BloodSealIcon implements IClientMobEffectExtensions {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacont_forbidden:textures/misc/potions.png");

    @Override
    public boolean renderInventoryIcon(MobEffectInstance effect, EffectRenderingInventoryScreen<?> screen,
            GuiGraphics graphics, int x, int y, int zOffset) {
        // The slot origin is offset by 6 and 7 here, against 3 and 3 on the HUD; returning true
        // marks the icon as handled by this method.
        LegacyGui.blit(graphics, TEXTURE, x + 6, y + 7, 72, 198, 18, 18);
        return true;
    }

    @Override
    public boolean renderGuiIcon(MobEffectInstance effect, Gui gui, GuiGraphics graphics, int x, int y, float z, float alpha) {
        // The fourth value carries the HUD alpha into the blit; the finally puts all four back to
        // 1.0 even if the blit throws, so later drawing is not left with this alpha.
        graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        try {
            LegacyGui.blit(graphics, TEXTURE, x + 3, y + 3, 72, 198, 18, 18);
        } finally {
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        }
        return true;
    }
}
