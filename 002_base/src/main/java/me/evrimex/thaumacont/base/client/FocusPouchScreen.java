/*
 * The screen of the focus pouch: its eighteen focus slots. The menu lays out the slots; the screen draws the
 * original GUI sheet behind them, then the slots, then the tooltip of the hovered slot.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.FocusPouchMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FocusPouchScreen extends SheetScreen<FocusPouchMenu> {
    public FocusPouchScreen(FocusPouchMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ResourceLocation.parse("thaumacontinuum:textures/gui/gui_focuspouch.png"));
        // The menu puts the player's slots at y 66, so their label goes above them.
        f_97731_ = 54;
    }
}
