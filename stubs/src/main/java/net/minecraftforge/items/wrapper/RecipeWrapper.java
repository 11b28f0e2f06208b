// Stand-in for Forge's RecipeWrapper: an item handler seen as a vanilla Container for recipe matching; called members only.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class RecipeWrapper implements Container {
    protected final IItemHandlerModifiable inv;
    public RecipeWrapper(IItemHandlerModifiable inv) { this.inv = inv; }
    @Override public int m_6643_() { return inv.getSlots(); }
    @Override public ItemStack m_8020_(int slot) { return inv.getStackInSlot(slot); }
    @Override public ItemStack m_7407_(int slot, int count) { ItemStack s = inv.getStackInSlot(slot); return s.m_41619_() ? ItemStack.f_41583_ : s.m_41620_(count); }
    @Override public void m_6836_(int slot, ItemStack stack) { inv.setStackInSlot(slot, stack); }
    @Override public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); if (s.m_41619_()) return ItemStack.f_41583_; m_6836_(slot, ItemStack.f_41583_); return s; }
    @Override public boolean m_7983_() { for (int i = 0; i < inv.getSlots(); i++) if (!inv.getStackInSlot(i).m_41619_()) return false; return true; }
    @Override public boolean m_7013_(int slot, ItemStack stack) { return inv.isItemValid(slot, stack); }
    @Override public void m_6211_() { for (int i = 0; i < inv.getSlots(); i++) inv.setStackInSlot(i, ItemStack.f_41583_); }
    @Override public void m_6596_() { }
    @Override public boolean m_6542_(Player player) { return false; }
}
