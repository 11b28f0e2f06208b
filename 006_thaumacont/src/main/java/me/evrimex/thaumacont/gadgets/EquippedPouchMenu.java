/*
 * The focus pouch's menu while the pouch is worn in a curios slot: eighteen focus slots written
 * straight into the worn pouch. The menu stays bound to the stack that sat in the slot when it
 * opened, so once that stack is replaced it is no longer valid and edits reach neither pouch.
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.base.content.FocusPouchItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

public class EquippedPouchMenu extends DeviceSlotsMenu {
    public final SimpleContainer contents;

    public EquippedPouchMenu(int id, Inventory inventory, String slot, int index) {
        this(id, inventory, new Worn(inventory.f_35978_, slot, index));
    }

    private EquippedPouchMenu(int id, Inventory inventory, Worn worn) {
        super(Content.EQUIPPED_POUCH_MENU.get(), id, worn);
        this.contents = worn;
        addDeviceGrid(0, 9, 2, 8, 18);
        addPlayerSlots(inventory, 66);
    }

    /** The pouch's foci over a copy of its contents, saved back while the same pouch is worn. */
    private static final class Worn extends SimpleContainer {
        private final Player player;
        private final String slot;
        private final int index;
        private final ItemStack pouch;

        Worn(Player player, String slot, int index) {
            super(FocusPouchItem.SLOTS);
            this.player = player;
            this.slot = slot;
            this.index = index;
            this.pouch = worn();
            NonNullList<ItemStack> stored = FocusPouchItem.contents(pouch);
            for (int i = 0; i < stored.size(); i++) super.m_6836_(i, stored.get(i));
        }

        private ItemStack worn() {
            return CuriosApi.getCuriosInventory(player).resolve()
                    .flatMap(inventory -> inventory.getStacksHandler(slot))
                    .map(handler -> index < handler.getStacks().getSlots() ? handler.getStacks().getStackInSlot(index) : ItemStack.f_41583_)
                    .orElse(ItemStack.f_41583_);
        }

        @Override public boolean m_6542_(Player player) { return !pouch.m_41619_() && worn() == pouch; }
        @Override public boolean m_7013_(int slot, ItemStack stack) { return stack.m_41720_() instanceof WandFocusItem; }
        @Override public int m_6893_() { return 1; }

        @Override
        public void m_6596_() {
            super.m_6596_();
            if (!m_6542_(player)) return;
            NonNullList<ItemStack> stored = NonNullList.m_122780_(FocusPouchItem.SLOTS, ItemStack.f_41583_);
            for (int i = 0; i < stored.size(); i++) stored.set(i, m_8020_(i));
            FocusPouchItem.save(pouch, stored);
        }
    }
}
