// Stand-in for Minecraft's Slot: one container slot placed in a menu; called members only.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int f_40219_;
    public final int f_40220_, f_40221_;

    public Slot(Container container, int slot, int x, int y) { this.f_40218_ = container; this.slot = slot; this.f_40220_ = x; this.f_40221_ = y; }
    public int m_150661_() { return slot; }
    /** Forge: the slot's index in its container. */
    public int getSlotIndex() { return slot; }
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); m_6654_(); }
    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    public void m_6654_() { f_40218_.m_6596_(); }
    public boolean m_5857_(ItemStack stack) { return true; }
    public boolean m_8010_(Player player) { return true; }
    public boolean m_6659_() { return true; }
    public int m_6641_() { return f_40218_.m_6893_(); }
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    /** Puts as much of the stack as fits here and returns the rest. */
    public ItemStack m_150656_(ItemStack stack, int amount) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int move = Math.min(Math.min(amount, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (move <= 0) return stack;
        if (here.m_41619_()) m_5852_(stack.m_41620_(move));
        else if (ItemStack.m_150942_(here, stack)) { stack.m_41774_(move); here.m_41769_(move); m_5852_(here); }
        return stack;
    }
    public ItemStack m_150659_(ItemStack stack) { return m_150656_(stack, stack.m_41613_()); }
    /**
     * Minecraft also refuses when the player may not modify the slot and max is below the count;
     * this stub skips that check, so a slot such as ResultSlot gives up part of its stack.
     */
    public Optional<ItemStack> m_150641_(int count, int max, Player player) {
        if (!m_8010_(player) || m_7993_().m_41619_()) return Optional.empty();
        ItemStack taken = m_6201_(Math.min(count, max));
        return taken.m_41619_() ? Optional.empty() : Optional.of(taken);
    }
}
