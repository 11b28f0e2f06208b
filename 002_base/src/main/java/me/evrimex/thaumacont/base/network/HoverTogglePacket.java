/*
 * Asks the server (id 17) to switch the hover harness on or off; it has no payload.
 */
package me.evrimex.thaumacont.base.network;

import net.minecraft.network.FriendlyByteBuf;

public record HoverTogglePacket() {
    public void encode(FriendlyByteBuf buffer) {}

    public static HoverTogglePacket decode(FriendlyByteBuf buffer) {
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing hover toggle data");
        return new HoverTogglePacket();
    }
}
