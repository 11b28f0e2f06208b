/*
 * The server's answer to a book request (id 9): the token and sequence it answers, the status and,
 * for a rejection, its reason. CLOSED and AUTH_REJECTED end the client's session; a CLOSED sent
 * unasked carries sequence -1.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record BookResultPacket(UUID token, long sequence, Status status, String detail) {
    public enum Status { ACCEPTED, REJECTED, AUTH_REJECTED, CLOSED }

    public BookResultPacket { Objects.requireNonNull(token); Objects.requireNonNull(status); if (sequence < -1 || detail.length() > 64) throw new IllegalArgumentException("Invalid book result"); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130077_(token).writeLong(sequence); buffer.m_130068_(status).m_130072_(detail, 64); }

    public static BookResultPacket decode(FriendlyByteBuf buffer) {
        var value = new BookResultPacket(buffer.m_130259_(), buffer.readLong(), buffer.m_130066_(Status.class), buffer.m_130136_(64));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing book result data");
        return value;
    }
}
