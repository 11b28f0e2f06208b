/*
 * Tells the client (id 4) that a scan or an event hinted at a research: the research key.
 */
package me.evrimex.thaumacont.base.network;

import net.minecraft.network.FriendlyByteBuf;

public record CluePacket(String key) {
    public CluePacket { if (key == null || !key.matches("[A-Za-z0-9_:./@-]{1,128}")) throw new IllegalArgumentException("Invalid clue"); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130072_(key, 128); }

    public static CluePacket decode(FriendlyByteBuf buffer) {
        var value = new CluePacket(buffer.m_130136_(128));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing clue data");
        return value;
    }
}
