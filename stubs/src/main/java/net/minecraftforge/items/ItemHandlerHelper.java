// Stand-in for Forge's ItemHandlerHelper: inserting into item handlers and comparing stacks; called members only.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.m_41619_()) return stack;
        for (int i = 0; i < dest.getSlots(); i++) { stack = dest.insertItem(i, stack, simulate); if (stack.m_41619_()) return ItemStack.f_41583_; }
        return stack;
    }
    /** Fills matching stacks first, then empty slots. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.m_41619_()) return stack;
        if (!stack.m_41753_()) return insertItem(inventory, stack, simulate);
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (canItemStacksStackRelaxed(inventory.getStackInSlot(i), stack)) { stack = inventory.insertItem(i, stack, simulate); if (stack.m_41619_()) return ItemStack.f_41583_; }
        }
        for (int i = 0; i < inventory.getSlots(); i++) if (inventory.getStackInSlot(i).m_41619_()) { stack = inventory.insertItem(i, stack, simulate); if (stack.m_41619_()) return ItemStack.f_41583_; }
        return stack;
    }
    /**
     * Unlike Forge, which also requires the two stacks' capabilities to match, this stub and the
     * relaxed check below never look at capabilities.
     */
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || !ItemStack.m_41656_(a, b) || a.m_41782_() != b.m_41782_()) return false;
        return !a.m_41782_() || a.m_41783_().equals(b.m_41783_());
    }
    public static boolean canItemStacksStackRelaxed(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_() || a.m_41720_() != b.m_41720_() || !a.m_41753_()) return false;
        return a.m_41782_() == b.m_41782_() && (!a.m_41782_() || a.m_41783_().equals(b.m_41783_()));
    }
    public static ItemStack copyStackWithSize(ItemStack stack, int size) { if (size == 0) return ItemStack.f_41583_; ItemStack copy = stack.m_41777_(); copy.m_41764_(size); return copy; }
    /** Puts the stack into the player's inventory, dropping what does not fit at their feet. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        // Unlike Forge, this stub plays no pickup sound.
        if (!player.m_150109_().m_36054_(stack) && !stack.m_41619_()) player.m_36176_(stack, false);
    }
}
