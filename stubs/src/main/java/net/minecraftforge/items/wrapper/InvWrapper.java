// Stand-in for Forge's InvWrapper: a vanilla Container seen as an item handler; called members only.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Forge's InvWrapper counts wrappers of the same container as equal; this stub keeps Object's
 * identity equals and hashCode.
 */
public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;
    public InvWrapper(Container inv) { this.inv = inv; }
    public Container getInv() { return inv; }
    @Override public int getSlots() { return inv.m_6643_(); }
    @Override public ItemStack getStackInSlot(int slot) { return inv.m_8020_(slot); }
    @Override public int getSlotLimit(int slot) { return inv.m_6893_(); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return inv.m_7013_(slot, stack); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { inv.m_6836_(slot, stack); }
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !inv.m_7013_(slot, stack)) return stack;
        ItemStack here = inv.m_8020_(slot);
        int limit = Math.min(stack.m_41741_(), getSlotLimit(slot));
        if (!here.m_41619_()) {
            if (here.m_41613_() >= Math.min(here.m_41741_(), limit) || !ItemHandlerHelper.canItemStacksStack(stack, here)) return stack;
            int room = Math.min(here.m_41741_(), limit) - here.m_41613_();
            if (stack.m_41613_() <= room) { if (!simulate) { ItemStack copy = stack.m_41777_(); copy.m_41769_(here.m_41613_()); inv.m_6836_(slot, copy); inv.m_6596_(); } return ItemStack.f_41583_; }
            ItemStack rest = stack.m_41777_();
            if (!simulate) { ItemStack full = rest.m_41620_(room); full.m_41769_(here.m_41613_()); inv.m_6836_(slot, full); inv.m_6596_(); } else rest.m_41774_(room);
            return rest;
        }
        if (stack.m_41613_() <= limit) { if (!simulate) { inv.m_6836_(slot, stack.m_41777_()); inv.m_6596_(); } return ItemStack.f_41583_; }
        ItemStack rest = stack.m_41777_();
        if (!simulate) { inv.m_6836_(slot, rest.m_41620_(limit)); inv.m_6596_(); } else rest.m_41774_(limit);
        return rest;
    }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.f_41583_;
        ItemStack here = inv.m_8020_(slot);
        if (here.m_41619_()) return ItemStack.f_41583_;
        if (simulate) return ItemHandlerHelper.copyStackWithSize(here, Math.min(amount, here.m_41613_()));
        ItemStack taken = inv.m_7407_(slot, Math.min(here.m_41613_(), amount));
        inv.m_6596_();
        return taken;
    }
}
