/*
 * The screen of a golem: its upgrades and settings. The menu lays out the slots; the screen draws the
 * original GUI sheet behind them, then the slots, then the tooltip of the hovered slot.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.GolemMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class GolemScreen extends SheetScreen<GolemMenu> {
    public GolemScreen(GolemMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ResourceLocation.parse("thaumacontinuum:textures/gui/guigolem.png"));
    }
}
