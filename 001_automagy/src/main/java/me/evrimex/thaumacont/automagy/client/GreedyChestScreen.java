/*
 * The greedy chest screen: the device's slots over the player's inventory (DeviceScreen).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.DeviceMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class GreedyChestScreen extends DeviceScreen {
    public GreedyChestScreen(DeviceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, "greedy_chest");
    }
}
