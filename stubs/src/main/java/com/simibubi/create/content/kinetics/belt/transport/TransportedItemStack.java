// Stand-in for Create's TransportedItemStack: an item riding a belt or depot; called members only.
package com.simibubi.create.content.kinetics.belt.transport;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class TransportedItemStack {
    public ItemStack stack;
    public float beltPosition;
    public CompoundTag processingData = new CompoundTag();

    public TransportedItemStack(ItemStack stack) { this.stack = stack; }

    public TransportedItemStack copy() {
        TransportedItemStack copy = new TransportedItemStack(stack.m_41777_());
        copy.beltPosition = beltPosition;
        copy.processingData = processingData.m_6426_();
        return copy;
    }

    /** Forgets which fan processing the item went through. */
    public void clearFanProcessingData() { processingData = new CompoundTag(); }
}
