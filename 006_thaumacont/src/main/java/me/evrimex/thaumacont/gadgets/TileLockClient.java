/*
 * Client side of the magic tile lock: its keypad screen, whose buttons send the digits, clear and
 * enter to the lock's menu, and its block-entity renderer, which draws the block the lock is
 * disguised as (the lock's own model).
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class TileLockClient {
    public static class Screen extends AbstractContainerScreen<Devices.LockMenu> {
        public Screen(Devices.LockMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            // The 90 by 120 image size sets the background fill and the screen's left and top
            // offsets used to place the buttons.
            f_97726_ = 90;
            f_97727_ = 120;
        }

        @Override
        protected void m_7856_() {
            super.m_7856_();
            // There are three buttons to a row, 24 pixels apart. Digits 0 to 8 fill the first
            // three rows, and the fourth holds 9, C and OK. For example, i = 10 gives column 1 and
            // row 3, at left + 34 and top + 82.
            for (int i = 0; i < 12; i++) {
                // The index is copied into an effectively final local so the click lambda can
                // capture it.
                int button = i;
                String label = i < 10 ? String.valueOf(i) : i == 10 ? "C" : "OK";
                // A click sends the button's index, 0 to 11, with the menu's container id to the
                // server-side menu. 10 stands for clear and 11 for enter.
                m_142416_(Button.m_253074_(Component.m_237113_(label), b -> Minecraft.m_91087_().f_91072_.m_105208_(f_97732_.f_38840_, button))
                        .m_252987_(f_97735_ + 10 + i % 3 * 24, f_97736_ + 10 + i / 3 * 24, 20, 20).m_253136_());
            }
        }

        @Override
        protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            // Fills the whole image area with opaque dark grey, which is the screen's only
            // background.
            graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF303030);
        }

        @Override
        protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {}
    }

    public static class Renderer implements BlockEntityRenderer<Devices.LockTile> {
        public Renderer(BlockEntityRendererProvider.Context context) {}

        @Override
        public void m_6922_(Devices.LockTile tile, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
            // An open lock draws nothing here.
            if (tile.m_58900_().m_61143_(Devices.OPEN)) return;
            // Draws the tile's current block state as one block at the tile's pose, with the given
            // light and overlay.
            Minecraft.m_91087_().m_91289_().m_110912_(tile.m_58900_(), pose, buffers, light, overlay);
        }
    }

    private TileLockClient() {}
}
