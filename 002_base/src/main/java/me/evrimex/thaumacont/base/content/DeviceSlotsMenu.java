/*
 * The common shape of the small device menus: the device's own slots first, then the player's
 * main slots and hotbar. Shift-clicking moves a device slot's stack to the player and a player's
 * stack into the first device slot that accepts it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class DeviceSlotsMenu extends AbstractContainerMenu {
    protected final Container device;
    private int deviceSlots;

    protected DeviceSlotsMenu(MenuType<?> type, int id, Container device) {
        super(type, id);
        this.device = device;
    }

    /** A device slot that takes what the container accepts there. */
    protected Slot addDeviceSlot(int index, int x, int y) {
        deviceSlots++;
        return m_38897_(new Slot(device, index, x, y) {
            @Override public boolean m_5857_(ItemStack stack) { return device.m_7013_(m_150661_(), stack); }
        });
    }
    /** A grid of device slots, row by row from index first. */
    protected void addDeviceGrid(int first, int columns, int rows, int x, int y) {
        for (int r = 0; r < rows; r++) for (int c = 0; c < columns; c++) addDeviceSlot(first + c + r * columns, x + c * 18, y + r * 18);
    }
    /** The player's three main rows from y, then the hotbar 58 below. */
    protected void addPlayerSlots(Inventory inventory, int y) {
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, y + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, y + 58));
    }
    protected int deviceSlots() { return deviceSlots; }

    @Override public boolean m_6875_(Player player) { return device.m_6542_(player); }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        int own = deviceSlots();
        boolean moved = index < own ? m_38903_(stack, own, f_38839_.size(), true) : m_38903_(stack, 0, own, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
        slot.m_142406_(player, stack);
        return copy;
    }
}
