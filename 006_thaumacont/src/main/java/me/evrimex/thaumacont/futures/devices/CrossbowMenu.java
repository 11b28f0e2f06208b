/*
 * The automated crossbow's ammunition menu: its nine arrow slots above the player's inventory. On
 * the client the slots are a blank container the server fills through the menu's slot updates.
 */
package me.evrimex.thaumacont.futures.devices;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public class CrossbowMenu extends ChestMenu {
    public CrossbowMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        this(id, inventory, new SimpleContainer(AutomatedCrossbow.SLOTS));
    }

    public CrossbowMenu(int id, Inventory inventory, Container ammunition) {
        super(Devices.CROSSBOW_MENU.get(), id, inventory, ammunition, 1);
    }
}
