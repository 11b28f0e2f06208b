/*
 * The foci (id 39) that answer a FocusListRequest for the wand in a hand, one of each kind.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public record FocusListReply(InteractionHand hand, List<ItemStack> foci) {
    /**
     * FocusListRequest stops collecting at this number, so a reply it builds never fails the
     * constructor's check.
     */
    static final int MAX = 256;

    /**
     * Each stack is copied into an unmodifiable list, so the reply does not follow later changes
     * to the player's items.
     */
    public FocusListReply { foci = foci.stream().map(ItemStack::m_41777_).toList(); if (foci.size() > MAX) throw new IllegalArgumentException("Too many foci"); }

    public void encode(FriendlyByteBuf buffer) {
        // The hand, then the count as a var int, then each stack; decode reads them back in this
        // order.
        buffer.m_130068_(hand).m_130130_(foci.size());
        for (ItemStack focus : foci) buffer.m_130055_(focus);
    }

    public static FocusListReply decode(FriendlyByteBuf buffer) {
        InteractionHand hand = buffer.m_130066_(InteractionHand.class);
        int count = buffer.m_130242_();
        // The count is checked before it sizes the list, so a bad count fails before any stack is
        // read.
        if (count < 0 || count > MAX) throw new IllegalArgumentException("Invalid focus count");
        List<ItemStack> foci = new ArrayList<>(count);
        for (int index = 0; index < count; index++) foci.add(buffer.m_130267_());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing focus list data");
        return new FocusListReply(hand, foci);
    }
}
