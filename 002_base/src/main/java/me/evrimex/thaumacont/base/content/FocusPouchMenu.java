/*
 * The focus pouch's menu: the pouch's eighteen focus slots in two rows, kept in the pouch's tag.
 * Only wand foci go in; every change is written back to the pouch stack, and the menu closes when
 * the player no longer holds that pouch.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FocusPouchMenu extends DeviceSlotsMenu {
    private final ItemStack pouch;
    private final Inventory inventory;

    public FocusPouchMenu(int id, Inventory inventory, FriendlyByteBuf data) { this(id, inventory, ItemStack.f_41583_); }
    public FocusPouchMenu(int id, Inventory inventory, ItemStack pouch) {
        super(TCArcane.FOCUS_POUCH_MENU.get(), id, new Foci(pouch));
        this.pouch = pouch;
        this.inventory = inventory;
        addDeviceGrid(0, 9, 2, 8, 18);
        addPlayerSlots(inventory, 66);
    }

    @Override public boolean m_6875_(Player player) {
        if (pouch.m_41619_()) return pouch == ItemStack.f_41583_;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) if (inventory.m_8020_(slot) == pouch) return true;
        return false;
    }

    /** The pouch's slots over a copy of its contents, saved back on every change. */
    private static final class Foci extends SimpleContainer {
        private final ItemStack pouch;
        Foci(ItemStack pouch) {
            super(FocusPouchItem.SLOTS);
            this.pouch = pouch;
            if (!pouch.m_41619_()) { NonNullList<ItemStack> contents = FocusPouchItem.contents(pouch); for (int i = 0; i < contents.size(); i++) super.m_6836_(i, contents.get(i)); }
        }
        @Override public boolean m_7013_(int slot, ItemStack stack) { return stack.m_41720_() instanceof WandFocusItem; }
        @Override public int m_6893_() { return 1; }
        @Override public void m_6596_() {
            super.m_6596_();
            if (pouch == null || pouch.m_41619_()) return;
            NonNullList<ItemStack> contents = NonNullList.m_122780_(FocusPouchItem.SLOTS, ItemStack.f_41583_);
            for (int i = 0; i < contents.size(); i++) contents.set(i, m_8020_(i));
            FocusPouchItem.save(pouch, contents);
        }
    }
}
