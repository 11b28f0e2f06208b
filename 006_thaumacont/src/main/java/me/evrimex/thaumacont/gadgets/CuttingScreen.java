/*
 * The gem cutting table's screen: the gem, tools and result slots and two buttons, one to cut the
 * gem to a point and one to an oval.
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class CuttingScreen extends AbstractContainerScreen<Devices.CuttingMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacont_gadgets", "textures/gui/cuttingtable.png");

    public CuttingScreen(Devices.CuttingMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Two buttons, ids 0 and 1, matching the point and oval cuts in CuttingMenu. Each label
        // key ends in its id.
        for (int cut = 0; cut < 2; cut++) {
            // A copy made for each pass, since the lambda can capture only an effectively final
            // variable and not the loop counter.
            int button = cut;
            // A click passes the menu's container id and the button id on, and CuttingMenu does
            // the cut. The buttons are 26 by 14, placed 62 in from the left and 30 apart, so
            // button 1 starts at 92.
            m_142416_(Button.m_253074_(Component.m_237115_("gui.thaumacont_gadgets.cut." + cut), b -> Minecraft.m_91087_().f_91072_.m_105208_(f_97732_.f_38840_, button))
                    .m_252987_(f_97735_ + 62 + cut * 30, f_97736_ + 60, 26, 14).m_253136_());
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The background texture is drawn from its corner at the screen's top-left, at the
        // screen's full width and height.
        LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }
}
