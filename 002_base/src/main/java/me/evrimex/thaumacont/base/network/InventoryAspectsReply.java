/*
 * The aspect icons (id 20) answering the numbered InventoryAspectsRequest.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.research.InventoryAspectDisplay;

import net.minecraft.network.FriendlyByteBuf;

public record InventoryAspectsReply(int request, List<InventoryAspectDisplay.Icon> icons) {
    /**
     * The list is copied once into an unmodifiable list, and the 256-icon cap matches the check in
     * decode, so any reply that can be built can also be decoded.
     */
    public InventoryAspectsReply { icons = List.copyOf(icons); if (icons.size() > 256) throw new IllegalArgumentException("Too many aspect icons"); }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(request);
        buffer.m_130130_(icons.size());
        // Each icon is written as its tag (at most 64 characters), then its intrinsic and extra
        // amounts as varints, which is the order decode reads them back.
        for (var icon : icons) buffer.m_130072_(icon.tag(), 64).m_130130_(icon.amount()).m_130130_(icon.extra());
    }

    public static InventoryAspectsReply decode(FriendlyByteBuf buffer) {
        int request = buffer.readInt(), count = buffer.m_130242_();
        // The count is checked before the list is allocated, so a bad count never sizes an
        // ArrayList.
        if (count < 0 || count > 256) throw new IllegalArgumentException("Invalid aspect icon count");
        List<InventoryAspectDisplay.Icon> icons = new ArrayList<>(count);
        for (int index = 0; index < count; index++) icons.add(new InventoryAspectDisplay.Icon(buffer.m_130136_(64), buffer.m_130242_(), buffer.m_130242_()));
        // Leftover bytes mean the sender used a different layout, so the packet is rejected rather
        // than partly used.
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing aspect reply data");
        return new InventoryAspectsReply(request, icons);
    }
}
