/*
 * The label library's screen: the label slot and one button per aspect, which writes that aspect
 * on the labels in the slot.
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class LabelScreen extends AbstractContainerScreen<Devices.LabelMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacont_gadgets", "textures/gui/labellibrary.png");

    public LabelScreen(Devices.LabelMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // One button is made per catalog entry, in list order. The index a button sends is its
        // position in this list, so the list's order decides which aspect a click names.
        var aspects = TCAspects.catalog().all();
        for (int i = 0; i < aspects.size(); i++) {
            // The click lambda needs an effectively final copy of the loop index.
            int button = i;
            // Buttons are 58 by 10 and stack in columns of 16 beside the panel, with columns 60
            // apart. For i = 17, the column is 17 / 16 = 1, so x is 64 past the panel's right
            // edge. The row is 17 % 16 = 1, so y is 10 below the panel's top.
            m_142416_(Button.m_253074_(Component.m_237113_(aspects.get(i).displayName()), b -> Minecraft.m_91087_().f_91072_.m_105208_(f_97732_.f_38840_, button))
                    .m_252987_(f_97735_ + f_97726_ + 4 + i / 16 * 60, f_97736_ + i % 16 * 10, 58, 10).m_253136_());
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }
}
