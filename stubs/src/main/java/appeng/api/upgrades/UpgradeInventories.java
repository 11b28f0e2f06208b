// Stand-in for AE2's UpgradeInventories: upgrade slots kept in an item's tag, taking only the cards that Upgrades lets in; called members only.
package appeng.api.upgrades;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Keeps each card slot as one entry in a list under the stack's "upgrades" tag, reading the list
 * again on every call; a write first pads the list out to the slot count, and a card fits only
 * while fewer of it sit in the other slots than Upgrades allows for this item.
 */
public final class UpgradeInventories {
    /** The upgrade slots of the stack, stored under its tag's "upgrades". */
    public static IUpgradeInventory forItem(ItemStack stack, int slots) {
        return new IUpgradeInventory() {
            private ListTag list() { return stack.m_41784_().m_128437_("upgrades", 10); }

            @Override public int size() { return slots; }

            @Override public ItemStack getStackInSlot(int slot) {
                ListTag list = list();
                return slot < list.size() ? ItemStack.m_41712_(list.m_128728_(slot)) : ItemStack.f_41583_;
            }

            @Override public void setItemDirect(int slot, ItemStack card) {
                ListTag list = list();
                while (list.size() < slots) list.add(new CompoundTag());
                list.set(slot, card.m_41739_(new CompoundTag()));
                stack.m_41784_().m_128365_("upgrades", list);
            }

            @Override public int getSlotLimit(int slot) { return 1; }

            @Override public boolean isItemValid(int slot, ItemStack card) {
                int installed = 0;
                for (int i = 0; i < slots; i++) if (i != slot && getStackInSlot(i).m_150930_(card.m_41720_())) installed++;
                return installed < Upgrades.getMaxInstallable(card.m_41720_(), stack.m_41720_());
            }

            @Override public boolean isInstalled(ItemLike card) {
                for (int i = 0; i < slots; i++) if (getStackInSlot(i).m_150930_(card.m_5456_())) return true;
                return false;
            }
        };
    }

    private UpgradeInventories() {
    }
}
