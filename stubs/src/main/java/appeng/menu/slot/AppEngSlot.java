// Stand-in for AE2's AppEngSlot: a menu slot over one slot of an InternalInventory; called members only.
package appeng.menu.slot;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class AppEngSlot extends Slot {
    private final InternalInventory inventory;
    private final int invSlot;

    public AppEngSlot(InternalInventory inventory, int invSlot) {
        super(inventory.toContainer(), invSlot, 0, 0);
        this.inventory = inventory;
        this.invSlot = invSlot;
    }

    @Override public boolean m_5857_(ItemStack stack) { return inventory.isItemValid(invSlot, stack); }

    @Override public int m_6641_() { return inventory.getSlotLimit(invSlot); }
}
