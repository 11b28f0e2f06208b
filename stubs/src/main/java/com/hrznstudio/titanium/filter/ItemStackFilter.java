// Stand-in for Titanium's ItemStackFilter: a grid of item slots a machine matches against; called members only.
package com.hrznstudio.titanium.filter;

import net.minecraft.world.item.ItemStack;

public class ItemStackFilter {
    private final FilterSlot<ItemStack>[] slots;

    @SuppressWarnings("unchecked")
    public ItemStackFilter(int size) {
        slots = new FilterSlot[size];
        for (int i = 0; i < size; i++) slots[i] = new FilterSlot<>(ItemStack.f_41583_);
    }

    public FilterSlot<ItemStack>[] getFilterSlots() { return slots; }
}
