/*
 * A pouch for wand foci, worn on the belt: eighteen slots kept in the stack's tag under "Foci".
 * contents reads them (empty slots are empty stacks) and save writes them back. Using the pouch
 * opens FocusPouchMenu.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Keeps up to eighteen foci in the pouch stack's own tag as a "Foci" list of compounds, each
 * carrying its slot index as a byte. Using the item on the server opens FocusPouchMenu over the
 * very stack in the hand. contents turns that list into a fixed eighteen-entry list, and save
 * writes such a list back, so the two must agree on the entry format.
 */
public class FocusPouchItem extends Item {
    public static final int SLOTS = 18;

    public FocusPouchItem() {
        // One pouch per stack, so each stack carries exactly one set of foci in its tag.
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack pouch = player.m_21120_(hand);
        // Only the server side opens the menu; the lambda captures the held stack itself, so the
        // menu's writes land on that pouch. The pouch's display name is the title.
        if (player instanceof ServerPlayer server)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, user) -> new FocusPouchMenu(id, inventory, pouch), pouch.m_41786_()));
        return InteractionResultHolder.m_19092_(pouch, level.f_46443_);
    }

    public static NonNullList<ItemStack> contents(ItemStack pouch) {
        // Always eighteen entries; a pouch with no tag reads as all empty.
        NonNullList<ItemStack> contents = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
        if (!pouch.m_41782_()) return contents;
        ListTag list = pouch.m_41783_().m_128437_("Foci", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Entries whose slot lies outside 0 to 17 are dropped, e.g. slot 20. A later entry
            // with the same slot replaces an earlier one.
            int slot = entry.m_128445_("Slot");
            if (slot >= 0 && slot < SLOTS) contents.set(slot, ItemStack.m_41712_(entry));
        }
        return contents;
    }

    public static void save(ItemStack pouch, NonNullList<ItemStack> contents) {
        ListTag list = new ListTag();
        // Saves at most eighteen slots. Empty stacks are skipped, and contents fills those slots
        // back in as empty.
        for (int slot = 0; slot < Math.min(SLOTS, contents.size()); slot++) {
            ItemStack stack = contents.get(slot);
            if (stack.m_41619_()) continue;
            CompoundTag entry = stack.m_41739_(new CompoundTag());
            entry.m_128344_("Slot", (byte) slot);
            list.add(entry);
        }
        // Replaces the whole list, creating the tag if needed, so any slot missing from contents
        // is cleared.
        pouch.m_41784_().m_128365_("Foci", list);
    }
}
