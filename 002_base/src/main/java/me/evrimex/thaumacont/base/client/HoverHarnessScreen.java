/*
 * Container screen for HoverHarnessMenu that draws its GUI texture as the background. When the
 * menu reports a locked hotbar slot, it covers that slot with a 16×16 marker taken from u 240 of
 * the same texture. Number-key hotbar swaps are disabled while the screen is open, and the draw
 * order is backdrop, then contents, then tooltip.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.HoverHarnessMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class HoverHarnessScreen extends AbstractContainerScreen<HoverHarnessMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("thaumacontinuum:textures/gui/guihoverharness.png");

    public HoverHarnessScreen(HoverHarnessMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // A negative value means no slot is locked. Slot 3, for example, puts the marker at x = 8
        // + 3 × 18 = 62, y = 142.
        int locked = lockedHotbarSlot();
        if (locked < 0) return;
        gfx.m_280168_().m_85836_();
        // Raised to z 200 so the marker draws over the item shown in that slot; the push and pop
        // keep the shift from leaking into later drawing.
        gfx.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
        LegacyGui.blit(gfx, TEXTURE, 8 + locked * 18, 142, 240, 0, 16, 16);
        gfx.m_280168_().m_85849_();
    }

    /**
     * The hotbar slot the menu keeps the harness in: the one of the last nine slots (the hotbar)
     * that the player may not take from; -1 when none is.
     */
    private int lockedHotbarSlot() {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return -1;
        int first = f_97732_.f_38839_.size() - 9;
        for (int i = 0; i < 9 && first >= 0; i++)
            if (!f_97732_.f_38839_.get(first + i).m_8010_(f_96541_.f_91074_)) return i;
        return -1;
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        LegacyGui.blit(gfx, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mx, int my, float pt) {
        m_280273_(gfx);
        super.m_88315_(gfx, mx, my, pt);
        m_280072_(gfx, mx, my);
    }

    @Override
    protected boolean m_97805_(int keyCode, int scanCode) {
        return false;
    }
}
