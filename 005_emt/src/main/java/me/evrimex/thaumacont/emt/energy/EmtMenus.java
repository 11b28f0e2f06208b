/*
 * What the mod's device menus share: the player's inventory slots below the device's, and
 * shift-clicking between the two.
 */
package me.evrimex.thaumacont.emt.energy;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

final class EmtMenus {
    interface Mover {
        boolean move(ItemStack stack, int from, int to, boolean reverse);
    }

    static void playerSlots(Consumer<Slot> add, Inventory inventory) {
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) add.accept(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) add.accept(new Slot(inventory, c, 8 + c * 18, 142));
    }

    /** Moves a device slot's stack into the player's inventory, or a player's stack into the device's slots. */
    static ItemStack quickMove(List<Slot> slots, int index, int deviceSlots, Mover mover) {
        Slot slot = slots.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        if (index < deviceSlots ? !mover.move(stack, deviceSlots, deviceSlots + 36, true) : !mover.move(stack, 0, deviceSlots, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    private EmtMenus() {}
}
