/*
 * The server side of one open research book: the player, the inventory slot the book is in and a
 * random token. It stays valid while the player is present and that slot still holds a book; each
 * request must carry the token and the next sequence number.
 */
package me.evrimex.thaumacont.base.research;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ServerResearchBookSession {
    /** Why a request was refused; NONE lets it through. */
    public enum Rejection { NONE, PLAYER, TOKEN, BOOK, SEQUENCE }

    private final ServerPlayer player;
    private final int slot;
    private final Predicate<ItemStack> book;
    private final UUID token = UUID.randomUUID();
    private long expected;

    public ServerResearchBookSession(ServerPlayer player, int slot, Predicate<ItemStack> book) {
        this.player = player;
        this.slot = slot;
        this.book = book;
    }

    public UUID token() { return token; }

    public ServerPlayer player() { return player; }

    public boolean valid() {
        return !player.m_213877_() && slot >= 0 && slot < player.m_150109_().m_6643_() && book.test(player.m_150109_().m_8020_(slot));
    }

    /** Checks one request; an accepted one moves the expected sequence on. */
    public Rejection authorize(ServerPlayer sender, UUID token, long sequence) {
        if (sender != player) return Rejection.PLAYER;
        if (!this.token.equals(token)) return Rejection.TOKEN;
        if (!valid()) return Rejection.BOOK;
        if (sequence != expected) return Rejection.SEQUENCE;
        expected++;
        return Rejection.NONE;
    }
}
