/*
 * Asks the server (id 11) to put another focus on the casting wand in a hand. The first focus
 * equal to the requested one that the player carries, loose in the inventory or in a focus pouch
 * or other focus storage there, changes place with the wand's focus; an empty request takes the
 * focus off into the inventory. A sceptre holds no focus.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.api.wands.FocusStorageRegistry;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusPouchItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public record FocusChangePacket(InteractionHand hand, ItemStack focus) {
    public FocusChangePacket { focus = focus.m_41777_(); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130068_(hand).m_130055_(focus); }

    public static FocusChangePacket decode(FriendlyByteBuf buffer) {
        var value = new FocusChangePacket(buffer.m_130066_(InteractionHand.class), buffer.m_130267_());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing focus change data");
        return value;
    }

    public void handle(ServerPlayer player) {
        if (player == null || !player.m_6084_() || player.m_5833_()) return;
        ItemStack wand = player.m_21120_(hand);
        if (!(wand.m_41720_() instanceof CastingWandItem casting) || casting.isSceptre(wand)) return;
        ItemStack current = WandFocusItem.attached(wand);
        if (focus.m_41619_()) {
            if (current.m_41619_()) return;
            WandFocusItem.attach(wand, ItemStack.f_41583_);
            if (!player.m_150109_().m_36054_(current)) player.m_36176_(current, false);
        } else if (!swap(player, wand, current)) return;
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
    }

    /** Finds the requested focus where the player keeps foci and trades it for the wand's own focus. */
    private boolean swap(ServerPlayer player, ItemStack wand, ItemStack current) {
        for (FocusStorageRegistry.Storage storage : storages(player))
            for (int slot = 0; slot < storage.slots(); slot++) {
                ItemStack stored = storage.get(slot);
                if (!(stored.m_41720_() instanceof WandFocusItem) || !ItemStack.m_150942_(stored, focus)) continue;
                // The wand's focus, or nothing, takes the slot that the new one leaves.
                storage.set(slot, current);
                WandFocusItem.attach(wand, stored);
                return true;
            }
        return false;
    }

    /** Where the player keeps foci: the inventory itself, then each pouch or registered storage in it. */
    static List<FocusStorageRegistry.Storage> storages(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        List<FocusStorageRegistry.Storage> storages = new ArrayList<>();
        storages.add(new FocusStorageRegistry.Storage() {
            public int slots() { return inventory.m_6643_(); }
            public ItemStack get(int slot) { return inventory.m_8020_(slot); }
            public void set(int slot, ItemStack value) { inventory.m_6836_(slot, value); }
        });
        for (int index = 0; index < inventory.m_6643_(); index++) {
            ItemStack stack = inventory.m_8020_(index);
            if (stack.m_41720_() instanceof FocusPouchItem) storages.add(new FocusStorageRegistry.Storage() {
                public int slots() { return FocusPouchItem.SLOTS; }
                public ItemStack get(int slot) { return FocusPouchItem.contents(stack).get(slot); }
                public void set(int slot, ItemStack value) {
                    var contents = FocusPouchItem.contents(stack);
                    contents.set(slot, value);
                    FocusPouchItem.save(stack, contents);
                }
            });
            else FocusStorageRegistry.find(stack).ifPresent(storages::add);
        }
        return storages;
    }
}
