/*
 * The screen of the alchemical furnace: the fuel and item slots and the essentia it holds. The menu lays out the slots; the screen draws the
 * original GUI sheet behind them, then the slots, then the tooltip of the hovered slot.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.AlchemyFurnaceMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class AlchemyFurnaceScreen extends SheetScreen<AlchemyFurnaceMenu> {
    public AlchemyFurnaceScreen(AlchemyFurnaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ResourceLocation.parse("thaumacontinuum:textures/gui/gui_alchemyfurnace.png"));
    }
}
