/*
 * Lets a player view and edit the 18 stacks stored in a BagItem that sits in the bound inventory
 * slot. The constructor copies the bag's stored stacks into a SimpleContainer and lays out 18 bag
 * slots plus 36 player slots. Changes are written back through save(): from the container's
 * m_6596_ override when f_46443_ is false, after every normal click, after a quick move, and on
 * close. A "void" bag turns the 18 slots into a filter that holds one-count copies and gives
 * nothing back. Every entry point first checks that the bound slot still holds this exact bag
 * stack.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class BagMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    private final ItemStack bag;
    private final int boundSlot;
    public final boolean filter;
    public final SimpleContainer contents;
    public BagMenu(int id, Inventory inventory, boolean offhand) {
        super(Content.BAG_MENU.get(), id);
        this.inventory = inventory;
        // The slot is 40 when offhand is true, otherwise f_35977_; later checks compare the stack
        // there against bag by identity, so replacing or moving it stops saving and closes access.
        boundSlot = offhand ? 40 : inventory.f_35977_;
        bag = inventory.m_8020_(boundSlot);
        if (!(bag.m_41720_() instanceof BagItem item)) throw new IllegalArgumentException("Missing held bag");
        filter = item.kind.equals("void");
        contents = new SimpleContainer(18) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                if (!inventory.f_35978_.m_9236_().f_46443_) save();
            }
        };
        // stored is read in full before the loop, so any save the override triggers while slots
        // are filled one by one cannot lose the later stacks.
        NonNullList<ItemStack> stored = BagItem.contents(bag);
        for (int i = 0; i < 18; i++) contents.m_6836_(i, stored.get(i));
        // Slot i sits at column i % 6 and row i / 6; e.g. i = 7 lands at (53, 27) normally, with
        // an 18 pitch from (35, 9), and at (49, 27) in filter mode, with a 20 pitch from (29, 7).
        for (int i = 0; i < 18; i++) m_38897_(new Slot(contents, i, (filter ? 29 : 35) + i % 6 * (filter ? 20 : 18), (filter ? 7 : 9) + i / 6 * (filter ? 20 : 18)) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return !filter && stack.m_41720_().m_142095_();
            }
            @Override
            public boolean m_8010_(Player player) {
                return !filter;
            }
        });
        // Menu slots 18–44 map to inventory indexes 9–35 and 45–53 map to 0–8, giving the 54 slots
        // that the ranges in m_7648_ rely on.
        for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) playerSlot(9 + y * 9 + x, 8 + x * 18, 82 + y * 18);
        for (int x = 0; x < 9; x++) playerSlot(x, 8 + x * 18, 140);
    }
    private void playerSlot(int slot, int x, int y) {
        m_38897_(new Slot(inventory, slot, x, y) {
            @Override
            public boolean m_8010_(Player player) {
                return slot != boundSlot;
            }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return slot != boundSlot;
            }
        });
    }
    private void save() {
        // The identity check means contents are never written into a different stack that later
        // occupies the bound slot.
        if (contents == null || inventory.m_8020_(boundSlot) != bag) return;
        NonNullList<ItemStack> stored = NonNullList.m_122780_(18, ItemStack.f_41583_);
        for (int i = 0; i < 18; i++) stored.set(i, contents.m_8020_(i));
        BagItem.store(bag, stored);
        inventory.m_6596_();
    }
    public void refreshPickup(ItemStack changed) {
        if (changed != bag || inventory.m_8020_(boundSlot) != bag) return;
        NonNullList<ItemStack> saved = BagItem.contents(bag);
        for (int i = 0; i < 18; i++) contents.m_6836_(i, saved.get(i));
        m_38946_();
    }
    @Override
    public boolean m_6875_(Player player) {
        return inventory.m_8020_(boundSlot) == bag && (filter || BagItem.permitted(bag, player));
    }
    @Override
    public void m_150399_(int slot, int button, ClickType type, Player player) {
        if (!m_6875_(player)) return;
        // Clicking the player slot whose inventory index is boundSlot does nothing, so the open
        // bag cannot be picked up.
        if (slot >= 18 && slot < f_38839_.size() && f_38839_.get(slot).getSlotIndex() == boundSlot) return;
        if (type == ClickType.SWAP && (button == boundSlot || button == 40 && boundSlot == 40)) return;
        if (filter && slot >= 0 && slot < 18) {
            if (type == ClickType.PICKUP) {
                // Right click (button 1) clears the filter slot; any other button stores a copy of
                // m_142621_ trimmed to one, and an empty copy also clears it.
                ItemStack stack = button == 1 ? ItemStack.f_41583_ : m_142621_().m_41777_();
                if (!stack.m_41619_()) stack.m_41764_(1);
                contents.m_6836_(slot, stack);
                m_38946_();
            } else if (type == ClickType.QUICK_MOVE) {
                contents.m_6836_(slot, ItemStack.f_41583_);
                m_38946_();
            }
            // Other click types on filter slots are ignored and never reach super.
            return;
        }
        super.m_150399_(slot, button, type, player);
        save();
    }
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size() || !m_6875_(player)) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_8010_(player) || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        if (filter) {
            // In filter mode a quick move from a player slot only copies one item into the first
            // empty filter slot and leaves the source untouched; from a filter slot it does
            // nothing.
            if (index >= 18) for (int i = 0; i < 18; i++) if (contents.m_8020_(i).m_41619_()) {
                ItemStack copy = stack.m_41777_();
                copy.m_41764_(1);
                contents.m_6836_(i, copy);
                break;
            }
            return ItemStack.f_41583_;
        }
        ItemStack original = stack.m_41777_();
        // Bag slots (0–17) move into player slots 18–53, filled in reverse; player slots move into
        // bag slots 0–17.
        boolean moved = index < 18 ? m_38903_(stack, 18, 54, true) : m_38903_(stack, 0, 18, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        save();
        return original;
    }
    @Override
    public void m_6877_(Player player) {
        // Saving before super keeps the last edits even when no click preceded the close.
        save();
        super.m_6877_(player);
    }
}
