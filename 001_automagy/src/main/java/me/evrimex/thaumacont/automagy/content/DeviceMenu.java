/*
 * The menu of an Automagy device that holds stacks: the device's slots in rows of nine, then the
 * player's inventory. On the client it is built from the slot count and, for a block, the
 * position the server sends, over the block entity there or an empty container of that size.
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;

public class DeviceMenu extends DeviceSlotsMenu {
    public DeviceMenu(MenuType<?> type, int id, Inventory inventory, Container device) {
        super(type, id, device);
        int rows = (device.m_6643_() + 8) / 9;
        for (int slot = 0; slot < device.m_6643_(); slot++)
            addDeviceSlot(slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18);
        addPlayerSlots(inventory, 32 + rows * 18);
    }

    /** The container the device slots show. */
    public Container device() {
        return device;
    }

    /** Without data (a menu opened with no extra data) the device has no slots. */
    public static DeviceMenu client(MenuType<?> type, int id, Inventory inventory, FriendlyByteBuf data) {
        int size = data == null ? 0 : data.m_130242_();
        var tile = data != null && data.isReadable() ? inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()) : null;
        return new DeviceMenu(type, id, inventory, tile instanceof Container device && device.m_6643_() == size
                        ? device : new SimpleContainer(size));
    }
}
