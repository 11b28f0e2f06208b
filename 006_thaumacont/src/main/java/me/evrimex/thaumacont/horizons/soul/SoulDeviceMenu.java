/*
 * The menu of a soul device: its slots in a row, the player's inventory, and the stored souls as a
 * data slot.
 */
package me.evrimex.thaumacont.horizons.soul;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public final class SoulDeviceMenu extends DeviceSlotsMenu {
    private final ContainerData data;

    public SoulDeviceMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, (SoulDeviceEntity) inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()));
    }

    public SoulDeviceMenu(int id, Inventory inventory, SoulDeviceEntity device) {
        super(Horizons.SOUL_DEVICE_MENU.get(), id, device.items);
        for (int slot = 0; slot < device.items.m_6643_(); slot++) addDeviceSlot(slot, 62 + slot * 36, 35);
        addPlayerSlots(inventory, 84);
        data = new ContainerData() {
            @Override public int m_6413_(int index) { return device.souls(); }
            @Override public void m_8050_(int index, int value) { }
            @Override public int m_6499_() { return 1; }
        };
        m_38884_(data);
    }

    public int souls() { return data.m_6413_(0); }
}
