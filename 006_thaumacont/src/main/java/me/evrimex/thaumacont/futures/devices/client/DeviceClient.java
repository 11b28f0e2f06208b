/*
 * The devices' client side: the dioptra's screen, which lists the nodes the dioptra has surveyed
 * (position, type and the aspects each holds) and how many chunks it has read.
 */
package me.evrimex.thaumacont.futures.devices.client;

import me.evrimex.thaumacont.futures.devices.Dioptra;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DeviceClient {
    public static void openDioptra(Dioptra tile) {
        Minecraft.m_91087_().m_91152_(new DioptraScreen(tile));
    }

    private static final class DioptraScreen extends Screen {
        private final Dioptra tile;

        DioptraScreen(Dioptra tile) {
            super(Component.m_237115_("block.thaumacont_futures.dioptra"));
            this.tile = tile;
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            int y = 20;
            graphics.m_280430_(f_96547_, Component.m_237110_("thaumacont_futures.dioptra.surveyed", tile.surveyedChunks()), 20, y, 0xE6DAAB);
            for (var node : tile.nodes()) {
                y += 12;
                graphics.m_280488_(f_96547_, node.pos() + " " + node.type() + " " + node.charge(), 20, y, 0xB6C9E0);
            }
        }
    }

    private DeviceClient() {}
}
