/*
 * A request from the open research book (id 7): the session token, its sequence number, the
 * action and the research key it concerns ("" for CLOSE).
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;
import java.util.UUID;

import me.evrimex.thaumacont.base.research.ResearchBookSessions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public record BookActionPacket(UUID token, long sequence, Action action, String key) {
    /** REQUEST asks for a research; CLOSE ends the session; GUIDANCE buys a hint for a blocked research. */
    public enum Action { REQUEST, CLOSE, GUIDANCE }

    public BookActionPacket {
        Objects.requireNonNull(token); Objects.requireNonNull(action);
        if (sequence < 0 || key.length() > 128 || action != Action.CLOSE && key.isEmpty()) throw new IllegalArgumentException("Invalid book action");
    }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130077_(token).writeLong(sequence); buffer.m_130068_(action).m_130072_(key, 128); }

    public static BookActionPacket decode(FriendlyByteBuf buffer) {
        var value = new BookActionPacket(buffer.m_130259_(), buffer.readLong(), buffer.m_130066_(Action.class), buffer.m_130136_(128));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing book action data");
        return value;
    }

    public void handle(ServerPlayer player) { ResearchBookSessions.action(player, this); }
}
