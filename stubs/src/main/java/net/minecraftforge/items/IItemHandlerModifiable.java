// Stand-in for Forge's IItemHandlerModifiable: an item handler whose slots may be set directly; called members only.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
