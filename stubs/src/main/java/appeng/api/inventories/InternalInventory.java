// Stand-in for AE2's InternalInventory: a slotted item inventory of a machine or menu; called members only.
package appeng.api.inventories;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface InternalInventory {
    int size();

    ItemStack getStackInSlot(int slot);

    /** Sets the slot's stack without any check. */
    void setItemDirect(int slot, ItemStack stack);

    default int getSlotLimit(int slot) { return 64; }

    default boolean isItemValid(int slot, ItemStack stack) { return true; }

    /** Tells the owner that the slot changed. */
    default void sendChangeNotification(int slot) { }

    /** This inventory as a vanilla container, for slots. */
    default Container toContainer() {
        InternalInventory inv = this;
        return new Container() {
            @Override public int m_6643_() { return inv.size(); }
            @Override public boolean m_7983_() { for (int i = 0; i < inv.size(); i++) if (!inv.getStackInSlot(i).m_41619_()) return false; return true; }
            @Override public ItemStack m_8020_(int slot) { return inv.getStackInSlot(slot); }
            @Override public ItemStack m_7407_(int slot, int amount) {
                ItemStack taken = inv.getStackInSlot(slot).m_41620_(amount);
                inv.sendChangeNotification(slot);
                return taken;
            }
            @Override public ItemStack m_8016_(int slot) { ItemStack s = inv.getStackInSlot(slot); inv.setItemDirect(slot, ItemStack.f_41583_); return s; }
            @Override public void m_6836_(int slot, ItemStack stack) { inv.setItemDirect(slot, stack); inv.sendChangeNotification(slot); }
            @Override public void m_6596_() { }
            @Override public boolean m_6542_(Player player) { return true; }
            @Override public void m_6211_() { for (int i = 0; i < inv.size(); i++) m_6836_(i, ItemStack.f_41583_); }
            @Override public boolean m_7013_(int slot, ItemStack stack) { return inv.isItemValid(slot, stack); }
        };
    }
}
