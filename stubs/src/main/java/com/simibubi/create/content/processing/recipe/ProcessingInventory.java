// Stand-in for Create's ProcessingInventory: the input and output slots of a processing machine with its remaining time; called members only.
package com.simibubi.create.content.processing.recipe;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class ProcessingInventory extends ItemStackHandler {
    public float remainingTime;
    public boolean appliedRecipe;
    private final Consumer<ItemStack> callback;

    public ProcessingInventory(Consumer<ItemStack> callback) { super(16); this.callback = callback; }

    public boolean isEmpty() {
        for (int slot = 0; slot < getSlots(); slot++) if (!getStackInSlot(slot).m_41619_()) return false;
        return true;
    }

    /** Items go into the input slot only while the inventory is empty; the callback hears of each new input. */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (slot == 0 && !isEmpty()) return stack;
        ItemStack rest = super.insertItem(slot, stack, simulate);
        if (slot == 0 && !simulate && rest.m_41613_() != stack.m_41613_()) callback.accept(getStackInSlot(0));
        return rest;
    }
}
