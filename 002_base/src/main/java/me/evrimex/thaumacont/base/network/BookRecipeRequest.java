/*
 * Asks the server (id 28) to open the book the player carries at a research, as looked up from a
 * hovered item.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.research.ResearchBookSessions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public record BookRecipeRequest(String research) {
    public BookRecipeRequest { if (research.isEmpty() || research.length() > 128) throw new IllegalArgumentException("Invalid book recipe request"); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130072_(research, 128); }

    public static BookRecipeRequest decode(FriendlyByteBuf buffer) {
        var value = new BookRecipeRequest(buffer.m_130136_(128));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing book recipe request");
        return value;
    }

    public void handle(ServerPlayer player) { if (player != null) ResearchBookSessions.openCarried(player, research); }
}
