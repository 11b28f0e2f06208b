// Stand-in for Forge's SidedInvWrapper: the slots of a WorldlyContainer open on one side, as an item handler; called members only.
package net.minecraftforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class SidedInvWrapper implements IItemHandlerModifiable {
    private final WorldlyContainer inv; private final Direction side; private final InvWrapper plain;
    public SidedInvWrapper(WorldlyContainer inv, Direction side) { this.inv = inv; this.side = side; this.plain = new InvWrapper(inv); }
    /**
     * Forge maps a slot past this side's list to none and then does nothing; here such a slot
     * throws from the array.
     */
    private int slot(int i) { return inv.m_7071_(side)[i]; }
    @Override public int getSlots() { return inv.m_7071_(side).length; }
    @Override public ItemStack getStackInSlot(int i) { return inv.m_8020_(slot(i)); }
    @Override public int getSlotLimit(int i) { return inv.m_6893_(); }
    @Override public boolean isItemValid(int i, ItemStack stack) { return inv.m_7013_(slot(i), stack) && inv.m_7155_(slot(i), stack, side); }
    @Override public void setStackInSlot(int i, ItemStack stack) { inv.m_6836_(slot(i), stack); }
    @Override public ItemStack insertItem(int i, ItemStack stack, boolean simulate) { return inv.m_7155_(slot(i), stack, side) ? plain.insertItem(slot(i), stack, simulate) : stack; }
    @Override public ItemStack extractItem(int i, int amount, boolean simulate) { ItemStack here = inv.m_8020_(slot(i)); return !here.m_41619_() && inv.m_7157_(slot(i), here, side) ? plain.extractItem(slot(i), amount, simulate) : ItemStack.f_41583_; }
}
