// Stand-in for Minecraft's SimpleContainer: a container over a list of stacks; called members only.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> f_19147_;
    private final java.util.List<ContainerListener> listeners = new java.util.ArrayList<>();
    public SimpleContainer(int size) { this.size = size; f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_); }
    public SimpleContainer(ItemStack... stacks) { this(stacks.length); for (int i = 0; i < stacks.length; i++) f_19147_.set(i, stacks[i]); }
    @Override public int m_6643_() { return size; }
    @Override public boolean m_7983_() { for (ItemStack s : f_19147_) if (!s.m_41619_()) return false; return true; }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < size ? f_19147_.get(slot) : ItemStack.f_41583_; }
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(f_19147_, slot, amount); if (!s.m_41619_()) m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(f_19147_, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { f_19147_.set(slot, stack); if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_()); m_6596_(); }
    /** addListener: the listener hears each change of the container. */
    public void m_19164_(ContainerListener listener) { listeners.add(listener); }
    @Override public void m_6596_() { for (ContainerListener listener : java.util.List.copyOf(listeners)) listener.m_5757_(this); }
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() { for (int i = 0; i < size; i++) f_19147_.set(i, ItemStack.f_41583_); m_6596_(); }
    /** Adds the stack to matching stacks, then to empty slots; returns what is left. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack left = stack.m_41777_();
        // One pass in slot order, so an empty slot before a matching stack takes the items, unlike
        // Minecraft, which tops up matching stacks first.
        for (int i = 0; i < size && !left.m_41619_(); i++) {
            ItemStack s = f_19147_.get(i);
            if (s.m_41619_()) { f_19147_.set(i, left.m_41777_()); left = ItemStack.f_41583_; }
            else if (ItemStack.m_150942_(s, left)) { int move = Math.min(left.m_41613_(), Math.min(m_6893_(), s.m_41741_()) - s.m_41613_()); if (move > 0) { s.m_41769_(move); left.m_41774_(move); } }
        }
        m_6596_();
        return left;
    }
    public boolean m_19183_(ItemStack stack) { for (ItemStack s : f_19147_) if (s.m_41619_() || ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) return true; return false; }

    /** createTag: the stacks in order, empty ones included as empty tags. */
    public net.minecraft.nbt.ListTag m_7927_() {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        // Empty slots are written too, unlike Minecraft, which skips them.
        for (int i = 0; i < m_6643_(); i++) list.add(m_8020_(i).m_41739_(new net.minecraft.nbt.CompoundTag()));
        return list;
    }

    /** fromTag: fills the slots in order from the list, emptying the rest. */
    public void m_7797_(net.minecraft.nbt.ListTag list) {
        // Stacks go back to their list index, unlike Minecraft, which clears the container and
        // re-adds each non-empty stack with addItem.
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, i < list.size() ? ItemStack.m_41712_(list.m_128728_(i)) : ItemStack.f_41583_);
    }
}
