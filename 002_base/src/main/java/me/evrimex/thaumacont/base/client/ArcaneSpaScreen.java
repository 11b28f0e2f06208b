/*
 * The screen of the arcane spa: its bath salts slot and the fluid in its tank. The menu lays out the slots; the screen draws the
 * original GUI sheet behind them, then the slots, then the tooltip of the hovered slot.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.ArcaneSpaMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ArcaneSpaScreen extends SheetScreen<ArcaneSpaMenu> {
    public ArcaneSpaScreen(ArcaneSpaMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ResourceLocation.parse("thaumacontinuum:textures/gui/gui_spa.png"));
    }
}
