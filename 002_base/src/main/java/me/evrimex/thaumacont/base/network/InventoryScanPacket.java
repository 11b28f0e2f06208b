/*
 * Asks the server (id 23) to scan with the thaumometer held on the cursor: a slot of the open
 * menu, the player (InventoryScanning.SELF) or nothing any more (InventoryScanning.CANCEL).
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.research.InventoryScanning;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public record InventoryScanPacket(int menuId, int slot) {
    public void encode(FriendlyByteBuf buffer) { buffer.m_130130_(menuId).writeInt(slot); }

    public static InventoryScanPacket decode(FriendlyByteBuf buffer) {
        var value = new InventoryScanPacket(buffer.m_130242_(), buffer.readInt());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing inventory scan data");
        return value;
    }

    public void handle(ServerPlayer player) { InventoryScanning.request(player, menuId, slot); }
}
