/*
 * The blood infuser's menu: sample, carrier and result slots and the player's inventory.
 */
package me.evrimex.thaumacont.horizons.blood;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.base.content.MenuBlockEntities;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * Both constructors end at the second one. The first is for the client, the second for the server
 * side of an open entity.
 */
public final class BloodInfuserMenu extends DeviceSlotsMenu {
    public BloodInfuserMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // The entity is found from the position written into the buffer when the block opened the
        // screen.
        this(id, inventory, MenuBlockEntities.resolve(inventory, buffer, BloodInfuserEntity.class, Horizons.BLOOD_INFUSER.get(), BloodInfuserEntity::new));
    }

    public BloodInfuserMenu(int id, Inventory inventory, BloodInfuserEntity infuser) {
        super(Horizons.BLOOD_INFUSER_MENU.get(), id, infuser.items);
        // Slot indices 0, 1 and 2 match the infuser's sample, carrier and output slots, laid out
        // left to right at y 35.
        addDeviceSlot(0, 44, 35);
        addDeviceSlot(1, 80, 35);
        addDeviceSlot(2, 116, 35);
        addPlayerSlots(inventory, 84);
    }
}
