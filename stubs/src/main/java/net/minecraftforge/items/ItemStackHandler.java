// Stand-in for Forge's ItemStackHandler: an item handler over a list of stacks, saved to NBT; called members only.
package net.minecraftforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;
    public ItemStackHandler() { this(1); }
    public ItemStackHandler(int size) { stacks = NonNullList.m_122780_(size, ItemStack.f_41583_); }
    public void setSize(int size) { stacks = NonNullList.m_122780_(size, ItemStack.f_41583_); }
    @Override public int getSlots() { return stacks.size(); }
    /**
     * Unlike Forge, which checks every slot index and throws its own range error, this stub leaves
     * an out-of-range slot to the list.
     */
    @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); onContentsChanged(slot); }
    @Override public int getSlotLimit(int slot) { return 64; }
    protected int getStackLimit(int slot, ItemStack stack) { return Math.min(getSlotLimit(slot), stack.m_41741_()); }
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !isItemValid(slot, stack)) return stack;
        ItemStack existing = stacks.get(slot);
        int limit = getStackLimit(slot, stack);
        if (!existing.m_41619_()) { if (!ItemHandlerHelper.canItemStacksStack(stack, existing)) return stack; limit -= existing.m_41613_(); }
        if (limit <= 0) return stack;
        boolean reachedLimit = stack.m_41613_() > limit;
        if (!simulate) {
            if (existing.m_41619_()) stacks.set(slot, reachedLimit ? ItemHandlerHelper.copyStackWithSize(stack, limit) : stack);
            else existing.m_41769_(reachedLimit ? limit : stack.m_41613_());
            onContentsChanged(slot);
        }
        return reachedLimit ? ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_() - limit) : ItemStack.f_41583_;
    }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.f_41583_;
        ItemStack existing = stacks.get(slot);
        if (existing.m_41619_()) return ItemStack.f_41583_;
        int toExtract = Math.min(amount, existing.m_41741_());
        if (existing.m_41613_() <= toExtract) {
            if (!simulate) { stacks.set(slot, ItemStack.f_41583_); onContentsChanged(slot); return existing; }
            return existing.m_41777_();
        }
        if (!simulate) { stacks.set(slot, ItemHandlerHelper.copyStackWithSize(existing, existing.m_41613_() - toExtract)); onContentsChanged(slot); }
        return ItemHandlerHelper.copyStackWithSize(existing, toExtract);
    }
    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.size(); i++) if (!stacks.get(i).m_41619_()) { CompoundTag t = new CompoundTag(); t.m_128405_("Slot", i); stacks.get(i).m_41739_(t); items.add(t); }
        CompoundTag nbt = new CompoundTag(); nbt.m_128365_("Items", items); nbt.m_128405_("Size", stacks.size()); return nbt;
    }
    public void deserializeNBT(CompoundTag nbt) {
        setSize(nbt.m_128425_("Size", 3) ? nbt.m_128451_("Size") : stacks.size());
        ListTag items = nbt.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) { CompoundTag t = items.m_128728_(i); int slot = t.m_128451_("Slot"); if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.m_41712_(t)); }
        onLoad();
    }
    protected void onLoad() { }
    protected void onContentsChanged(int slot) { }
}
