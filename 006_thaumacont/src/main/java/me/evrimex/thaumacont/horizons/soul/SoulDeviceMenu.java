/*
 * The menu of a soul device: its slots in a row and the player's inventory.
 */
package me.evrimex.thaumacont.horizons.soul;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public final class SoulDeviceMenu extends DeviceSlotsMenu {
    public SoulDeviceMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // The client-side constructor reads the position that openScreen wrote and casts whatever
        // block entity is there.
        this(id, inventory, (SoulDeviceEntity) inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()));
    }

    public SoulDeviceMenu(int id, Inventory inventory, SoulDeviceEntity device) {
        super(Horizons.SOUL_DEVICE_MENU.get(), id, device.items);
        // One row of slots, 36 apart from x 62 at y 35: two slots sit at 62 and 98.
        for (int slot = 0; slot < device.items.m_6643_(); slot++) addDeviceSlot(slot, 62 + slot * 36, 35);
        addPlayerSlots(inventory, 84);
    }
}
