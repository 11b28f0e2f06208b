// Stand-in for Forge's PlayerMainInvWrapper: a player's 36 main slots as an item handler; called members only.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class PlayerMainInvWrapper implements IItemHandlerModifiable {
    private final InvWrapper plain; private final Inventory inventory;
    public PlayerMainInvWrapper(Inventory inventory) { this.inventory = inventory; this.plain = new InvWrapper(inventory); }
    public Inventory getInventoryPlayer() { return inventory; }
    @Override public int getSlots() { return inventory.f_35974_.size(); }
    @Override public ItemStack getStackInSlot(int slot) { return plain.getStackInSlot(slot); }
    @Override public int getSlotLimit(int slot) { return plain.getSlotLimit(slot); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { plain.setStackInSlot(slot, stack); }
    /**
     * Unlike Forge, there is no check that the slot is a main one, and no client pop time is set
     * on a changed slot.
     */
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return plain.insertItem(slot, stack, simulate); }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return plain.extractItem(slot, amount, simulate); }
}
