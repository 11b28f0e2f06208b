/*
 * Opens the research book on the client (id 8) with the session token and the research to show
 * first ("" for the browser).
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record BookOpenPacket(UUID token, String research) {
    public BookOpenPacket { Objects.requireNonNull(token); if (research.length() > 128) throw new IllegalArgumentException("Invalid book research"); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130077_(token).m_130072_(research, 128); }

    public static BookOpenPacket decode(FriendlyByteBuf buffer) {
        var value = new BookOpenPacket(buffer.m_130259_(), buffer.m_130136_(128));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing book open data");
        return value;
    }
}
