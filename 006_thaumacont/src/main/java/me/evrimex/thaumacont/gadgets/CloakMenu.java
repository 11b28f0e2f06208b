/*
 * The storage cloak's (or kama's) eighteen slots, kept in the worn stack's tag like a bag's. Every
 * change is written back while the same stack is still worn; another stack ends the menu.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Works on the worn stack itself: the menu keeps the stack that was worn at open time and writes
 * each change into that stack's tag.
 */
public class CloakMenu extends AbstractContainerMenu {
    private final Player player;
    private final boolean kama;
    private final ItemStack cloak;
    public final SimpleContainer contents;

    public CloakMenu(int id, Inventory inventory, boolean kama) {
        super(Content.CLOAK_MENU.get(), id);
        this.player = inventory.f_35978_;
        this.kama = kama;
        // cloak is whatever is worn when the menu is built, on either side; with nothing worn it
        // is an empty stack, and m_6875_ then rejects the menu.
        this.cloak = CloakItem.worn(player, kama);
        NonNullList<ItemStack> stored = BagItem.contents(cloak);
        contents = new SimpleContainer(BagItem.SLOTS) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                // Writes back only on the server and only while m_6875_ holds, so once the wearer
                // swaps stacks the old stack's tag is left untouched.
                if (!player.m_9236_().f_46443_ && m_6875_(player)) {
                    // BagItem.store takes a whole list, so all eighteen slots are copied each
                    // time, even if only one changed.
                    NonNullList<ItemStack> out = NonNullList.m_122780_(BagItem.SLOTS, ItemStack.f_41583_);
                    for (int i = 0; i < BagItem.SLOTS; i++) out.set(i, m_8020_(i));
                    BagItem.store(cloak, out);
                }
            }
        };
        // stored was read before any slot is filled, so the fill always works from that copy of
        // the tag.
        for (int i = 0; i < BagItem.SLOTS; i++) contents.m_6836_(i, stored.get(i));
        // Three rows of six: slot 7 sits at x 35 + 1×18 = 53 and y 9 + 1×18 = 27. The m_5857_
        // override asks the item's m_142095_, which BagItem answers false, so bags are refused
        // here.
        for (int i = 0; i < BagItem.SLOTS; i++) m_38897_(new Slot(contents, i, 35 + i % 6 * 18, 9 + i / 6 * 18) {
            @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_().m_142095_(); }
        });
        // Main inventory slots 9 to 35 become menu indices 18 to 44; the hotbar that follows
        // becomes indices 45 to 53.
        for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, 9 + y * 9 + x, 8 + x * 18, 82 + y * 18));
        for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, x, 8 + x * 18, 140));
    }

    @Override
    public boolean m_6875_(Player player) { return !cloak.m_41619_() && CloakItem.worn(player, kama) == cloak; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), original = stack.m_41777_();
        // Indices below 18 move into the player's slots (18 to the end) and the rest into the
        // cloak's 0 to 17; if nothing could move, the result is empty.
        if (!(index < BagItem.SLOTS ? m_38903_(stack, BagItem.SLOTS, f_38839_.size(), true) : m_38903_(stack, 0, BagItem.SLOTS, false))) return ItemStack.f_41583_;
        // A drained source slot is set empty; a partly moved one is only marked changed.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return original;
    }
}
