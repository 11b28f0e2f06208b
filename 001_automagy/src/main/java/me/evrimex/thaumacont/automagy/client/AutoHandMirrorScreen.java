/*
 * Client screen for the auto hand mirror menu: it draws a fixed 176 by 166 background, highlights
 * the menu's held slot, and puts whitelist or blacklist captions beside the two filter slots when
 * their filter counts items.
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.AutoHandMirrorMenu;
import me.evrimex.thaumacont.automagy.content.FilterItem;
import me.evrimex.thaumacont.automagy.content.ItemFilter;
import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class AutoHandMirrorScreen extends AbstractContainerScreen<AutoHandMirrorMenu> {
    public AutoHandMirrorScreen(AutoHandMirrorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 176;
        f_97727_ = 166;
        f_97731_ = 73;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float tick, int mouseX, int mouseY) {
        LegacyGui.blit(graphics, ResourceLocation.parse("thaumacont_automagy:textures/gui/auto_hand_mirror.png"),
                f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        // The overlay appears only for held slots 0 to 8, stepping 18 pixels per slot, e.g. slot 3
        // is drawn at x offset 61; slot 8 uses an 18-pixel-wide piece, the others 17.
        if (f_97732_.heldSlot() >= 0 && f_97732_.heldSlot() < 9) {
            LegacyGui.blit(graphics, ResourceLocation.parse("thaumacont_automagy:textures/gui/auto_hand_mirror.png"),
                    f_97735_ + 7 + f_97732_.heldSlot() * 18, f_97736_ + 127, 0,
                    f_97727_, f_97732_.heldSlot() == 8 ? 18 : 17, 32);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Inspects menu slots 1 and 2; a stack that is not a filter, or a filter without useCount,
        // gets no caption.
        for (int index = 0; index < 2; index++) {
            ItemStack stack = f_97732_.m_38853_(index + 1).m_7993_();
            if (!(stack.m_41720_() instanceof FilterItem) || !ItemFilter.load(stack).useCount)
                continue;
            // The filter item's blacklist flag picks the key, and .1 and .2 are then appended for
            // the two lines.
            String key = "Automagy.gui.autoHandMirror." + (
                    ((FilterItem) stack.m_41720_()).blacklist ? "blacklist" : "whitelist");
            float scale = 0.525F;
            for (int line = 0; line < 2; line++) {
                MutableComponent text = Component.m_237115_(key + "." + (line + 1));
                // Caption lines sit 6 pixels apart from y 49, centred at x 29 for the first filter
                // slot and x 148 for the second.
                LegacyControls.centered(graphics, text, index == 0 ? 29 : 148,
                        49 + line * 6, scale, 0xffffff, true);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float tick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, tick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
