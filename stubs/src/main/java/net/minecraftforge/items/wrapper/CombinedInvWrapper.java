// Stand-in for Forge's CombinedInvWrapper: several item handlers seen as one; called members only.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class CombinedInvWrapper implements IItemHandlerModifiable {
    protected final IItemHandlerModifiable[] itemHandler;
    public CombinedInvWrapper(IItemHandlerModifiable... handlers) { this.itemHandler = handlers; }
    /**
     * Forge fixes slot ranges when the wrapper is built and refuses negative slots; this stub sums
     * the current sizes on each call and hands a negative slot to the first handler.
     */
    private int handler(int slot) { for (int h = 0; h < itemHandler.length; h++) { if (slot < itemHandler[h].getSlots()) return h; slot -= itemHandler[h].getSlots(); } return -1; }
    private int local(int slot) { for (IItemHandlerModifiable h : itemHandler) { if (slot < h.getSlots()) return slot; slot -= h.getSlots(); } return -1; }
    @Override public int getSlots() { int n = 0; for (IItemHandlerModifiable h : itemHandler) n += h.getSlots(); return n; }
    @Override public ItemStack getStackInSlot(int slot) { int h = handler(slot); return h < 0 ? ItemStack.f_41583_ : itemHandler[h].getStackInSlot(local(slot)); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { int h = handler(slot); if (h >= 0) itemHandler[h].setStackInSlot(local(slot), stack); }
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { int h = handler(slot); return h < 0 ? stack : itemHandler[h].insertItem(local(slot), stack, simulate); }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { int h = handler(slot); return h < 0 ? ItemStack.f_41583_ : itemHandler[h].extractItem(local(slot), amount, simulate); }
    @Override public int getSlotLimit(int slot) { int h = handler(slot); return h < 0 ? 0 : itemHandler[h].getSlotLimit(local(slot)); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { int h = handler(slot); return h >= 0 && itemHandler[h].isItemValid(local(slot), stack); }
}
