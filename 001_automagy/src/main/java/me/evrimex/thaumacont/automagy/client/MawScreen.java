/*
 * The maw screen: the device's slots over the player's inventory (DeviceScreen).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.DeviceMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class MawScreen extends DeviceScreen {
    public MawScreen(DeviceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, "maw");
    }
}
