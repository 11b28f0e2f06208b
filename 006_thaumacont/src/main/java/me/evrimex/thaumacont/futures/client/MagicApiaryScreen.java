/*
 * Draws the magic apiary's container screen from one texture, using two fields on the menu.
 * progress is a percentage shown as a vertical bar. boosts is a bit mask whose bits 1, 2 and 4
 * each light an icon and set the matching multiplier in the hover tooltip.
 */
package me.evrimex.thaumacont.futures.client;

import me.evrimex.thaumacont.futures.compat.bees.MagicApiaryMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class MagicApiaryScreen extends AbstractContainerScreen<MagicApiaryMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacont_futures:textures/gui/magic_apiary.png");

    public MagicApiaryScreen(MagicApiaryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 176;
        f_97727_ = 190;
        f_97730_ = 9;
        f_97731_ = 99;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        // Maps 0–100 onto a 46-pixel bar, clamped at both ends, so a progress of 50 gives 23
        // pixels.
        int progress = Math.max(0, Math.min(46, f_97732_.progress * 46 / 100));
        // The texture column steps through five 2-pixel strips from u 176 to 184 as the bar fills;
        // 23 pixels gives 115 / 46 = 2, which selects u 180.
        int color = 176 + Math.min(4, (progress * 5 / 46)) * 2;
        // The top edge and source v both move down by 46 − progress, so the bar fills from the
        // bottom up.
        graphics.m_280218_(TEXTURE, f_97735_ + 21, f_97736_ + 37 + 46 - progress, color, 46 - progress, 2, progress);
        if ((f_97732_.boosts & 1) != 0) {
            graphics.m_280218_(TEXTURE, f_97735_ + 15, f_97736_ + 17, 176, 71, 9, 13);
        }
        if ((f_97732_.boosts & 2) != 0) {
            graphics.m_280218_(TEXTURE, f_97735_ + 25, f_97736_ + 17, 176, 58, 11, 13);
        }
        if ((f_97732_.boosts & 4) != 0) {
            graphics.m_280218_(TEXTURE, f_97735_ + 37, f_97736_ + 18, 176, 46, 16, 12);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
        // The hover area spans the three boost icons. The first two bits show 2 or 1, and the
        // third shows 1.8 or 0.9.
        if (m_6774_(15, 17, 39, 14, mouseX, mouseY)) {
            graphics.m_280557_(f_96547_, Component.m_237110_("omniverse.bees.apiary_boosts",
                    (f_97732_.boosts & 1) != 0 ? 2 : 1, (f_97732_.boosts & 2) != 0 ? 2 : 1,
                    (f_97732_.boosts & 4) != 0 ? 1.8 : 0.9), mouseX, mouseY);
        }
    }
}
