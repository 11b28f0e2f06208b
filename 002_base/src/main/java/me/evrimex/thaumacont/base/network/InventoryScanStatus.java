/*
 * Tells the client (id 29) whether its inventory scan of a menu slot is running.
 */
package me.evrimex.thaumacont.base.network;

import net.minecraft.network.FriendlyByteBuf;

public record InventoryScanStatus(int menu, int slot, boolean active) {
    public void encode(FriendlyByteBuf buffer) { buffer.m_130130_(menu).writeInt(slot).writeBoolean(active); }

    public static InventoryScanStatus decode(FriendlyByteBuf buffer) {
        var value = new InventoryScanStatus(buffer.m_130242_(), buffer.readInt(), buffer.readBoolean());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing scan status data");
        return value;
    }
}
