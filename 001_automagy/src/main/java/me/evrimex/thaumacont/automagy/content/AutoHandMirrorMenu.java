/*
 * The auto hand mirror's menu. Slot 0 sends what is put in it through the item mirror the held
 * auto hand mirror is linked to, as base's hand mirror does; slots 1 and 2 hold its two filters,
 * kept in the mirror's "Filters" tag. heldSlot is the hotbar slot the mirror was opened from,
 * which the player cannot take items from while the menu is open.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.content.ItemMirrorBlockEntity;
import me.evrimex.thaumacont.base.content.ItemMirrorItem;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Lets a player, from an auto hand mirror held in a hotbar slot, drop stacks into a send slot and
 * keep two filter items. Any change to the three-slot container runs changed(). That method writes
 * slots 1 and 2 into the held stack's "Filters" tag. On the server it also passes the slot-0 stack
 * to the ItemMirrorBlockEntity at the position readDestination reads from that stack. If no such
 * block entity is found, the stack stays in slot 0 and goes back to the player's inventory when
 * the menu closes. The held stack is looked up again by heldSlot on every use.
 */
public final class AutoHandMirrorMenu extends AbstractContainerMenu {
    private final Player player;
    /**
     * Index into the player's inventory, fixed when the menu opens; the hotbar slot with this
     * index is locked in the constructor.
     */
    private final int heldSlot;
    /**
     * Slot 0 is the send slot and slots 1 and 2 are the filters; index 0 of every "Filters" list
     * is left empty so the indices line up.
     */
    private final SimpleContainer slots = new SimpleContainer(3) {
        @Override
        public void m_6596_() {
            // The superclass hook runs first, so changed() sees the container in its updated
            // state.
            super.m_6596_();
            changed();
        }
    };

    public AutoHandMirrorMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Reads back the slot number that the auto hand mirror item in Content writes into the
        // open-screen buffer; with no buffer it falls back to inventory.f_35977_, the same field
        // the server read.
        this(id, inventory, data == null ? inventory.f_35977_ : data.m_130242_());
    }

    public AutoHandMirrorMenu(int id, Inventory inventory, int heldSlot) {
        super(Content.AUTO_HAND_MIRROR_MENU.get(), id);
        this.player = inventory.f_35978_;
        this.heldSlot = heldSlot;
        NonNullList<ItemStack> filters = NonNullList.m_122780_(3, ItemStack.f_41583_);
        ContainerHelper.m_18980_(mirror().m_41698_("Filters"), filters);
        // Writes straight into the backing list rather than through the container, so loading the
        // saved filters does not run changed() and rewrite the tag; entry 0 of the loaded list is
        // ignored.
        for (int i = 1; i < 3; i++) slots.f_19147_.set(i, filters.get(i));
        m_38897_(new Slot(slots, 0, 80, 35));
        for (int i = 1; i < 3; i++) m_38897_(new Slot(slots, i, i == 1 ? 20 : 139, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof FilterItem;
            }
        });
        // Menu indices 3 to 29 are inventory slots 9 to 35, and 30 to 38 are the hotbar slots 0 to
        // 8.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142) {
            @Override
            public boolean m_8010_(Player viewer) {
                // Only the hotbar slot holding the mirror refuses pickup, so the mirror cannot be
                // moved out from under the open menu.
                return m_150661_() != AutoHandMirrorMenu.this.heldSlot;
            }
        });
    }

    public int heldSlot() {
        return heldSlot;
    }

    private ItemStack mirror() {
        return player.m_150109_().m_8020_(heldSlot);
    }

    private void changed() {
        NonNullList<ItemStack> filters = NonNullList.m_122780_(3, ItemStack.f_41583_);
        // Only slots 1 and 2 are copied; the send slot is never saved in the tag.
        for (int i = 1; i < 3; i++) filters.set(i, slots.m_8020_(i));
        CompoundTag tag = new CompoundTag();
        ContainerHelper.m_18973_(tag, filters);
        mirror().m_41784_().m_128365_("Filters", tag);
        ItemStack stack = slots.m_8020_(0);
        // The filters are saved on both sides, but sending only happens on the server and only
        // when slot 0 holds something.
        if (stack.m_41619_() || !(player.m_9236_() instanceof ServerLevel server)) return;
        GlobalPos link = ItemMirrorItem.readDestination(mirror().m_41783_());
        // If there is no link, the level stays null and the check below fails, so the stack is
        // kept.
        ServerLevel level = link == null ? null : server.m_7654_().m_129880_(link.m_122640_());
        if (level != null && level.m_7702_(link.m_122646_()) instanceof ItemMirrorBlockEntity target) {
            // Clears the slot through the backing list before emitting, so changed() does not run
            // again.
            slots.f_19147_.set(0, ItemStack.f_41583_);
            target.emit(stack);
        }
    }

    @Override
    public boolean m_6875_(Player viewer) {
        return mirror().m_150930_(Content.AUTO_HAND_MIRROR.get());
    }

    @Override
    public ItemStack m_7648_(Player viewer, int index) {
        Slot slot = f_38839_.get(index);
        // An empty slot, or the locked mirror slot, moves nothing.
        if (!slot.m_6657_() || !slot.m_8010_(viewer)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        // Stacks in the three mirror slots go to inventory slots 3 to 38, filling from the end;
        // stacks from the inventory go only into the send slot, never into a filter slot.
        if (index < 3 ? !m_38903_(stack, 3, 39, true) : !m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    @Override
    public void m_6877_(Player viewer) {
        super.m_6877_(viewer);
        // Filters are already in the tag, so only a stack that was never sent needs handing back
        // to the closing player.
        ItemStack unsent = slots.m_8016_(0);
        if (!unsent.m_41619_()) viewer.m_150109_().m_150079_(unsent);
    }
}
