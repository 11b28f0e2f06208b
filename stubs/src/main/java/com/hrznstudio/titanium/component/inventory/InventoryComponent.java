// Stand-in for Titanium's InventoryComponent: a machine's slots with a rule for what goes in; called members only.
package com.hrznstudio.titanium.component.inventory;

import java.util.function.BiPredicate;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class InventoryComponent<T> extends ItemStackHandler {
    private BiPredicate<ItemStack, Integer> inputFilter = (stack, slot) -> true;

    public InventoryComponent(int size) { super(size); }

    public InventoryComponent<T> setInputFilter(BiPredicate<ItemStack, Integer> filter) {
        this.inputFilter = filter;
        return this;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) { return inputFilter.test(stack, slot); }
}
