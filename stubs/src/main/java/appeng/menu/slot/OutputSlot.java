// Stand-in for AE2's OutputSlot: a slot that items can be taken from but not put into; called members only.
package appeng.menu.slot;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.item.ItemStack;

public class OutputSlot extends AppEngSlot {
    public OutputSlot(InternalInventory inventory, int invSlot, Object icon) { super(inventory, invSlot); }

    @Override public boolean m_5857_(ItemStack stack) { return false; }
}
