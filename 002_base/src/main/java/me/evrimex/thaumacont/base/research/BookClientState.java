/*
 * Tracks the client side of one open book session. open installs a token. request issues a
 * numbered action and holds off further requests until receive accepts the reply with that number.
 * takeResult then hands the reply out once. Sequence numbers restart at zero for each session.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.network.BookActionPacket;
import me.evrimex.thaumacont.base.network.BookResultPacket;

public class BookClientState {
	private UUID token;
	private long next;
	/**
	 * -1 means no request is in flight.
	 */
	private long pending = -1;
	private BookResultPacket result;
	public void open(UUID token) {
		this.token = Objects.requireNonNull(token);
		this.next = 0;
		this.pending = -1;
		this.result = null;
	}
	public Optional<UUID> token() { return Optional.ofNullable(this.token); }
	public boolean active(UUID owner) { return this.token != null && this.token.equals(owner); }
	public boolean waiting() { return this.pending >= 0; }
	public Optional<BookActionPacket> request(UUID owner, String key) {
		return request(owner, key, BookActionPacket.Action.REQUEST);
	}
	public Optional<BookActionPacket> request(UUID owner, String key, BookActionPacket.Action action) {
		// Stopping at Long.MAX_VALUE keeps next++ from overflowing.
		if (!active(owner) || waiting() || this.next == Long.MAX_VALUE) return Optional.empty();
		BookActionPacket packet = new BookActionPacket(this.token, this.next, action, key);
		this.pending = this.next++;
		this.result = null;
		return Optional.of(packet);
	}
	public void receive(BookResultPacket packet) {
		// Replies for another session or an older sequence are ignored. A rejected or closed
		// status also ends the session.
		if (!active(packet.token()) || packet.sequence() != pending) return;
		this.result = packet;
		this.pending = -1;
		if (packet.status() == BookResultPacket.Status.AUTH_REJECTED
			|| packet.status() == BookResultPacket.Status.CLOSED) this.token = null;
	}
	public Optional<BookResultPacket> takeResult(UUID owner) {
		if (this.result == null || !this.result.token().equals(owner)) return Optional.empty();
		BookResultPacket answer = this.result;
		this.result = null;
		return Optional.of(answer);
	}
	public Optional<BookActionPacket> close(UUID owner) {
		if (!active(owner)) return Optional.empty();
		BookActionPacket packet = new BookActionPacket(
			this.token, this.next, BookActionPacket.Action.CLOSE, ""
		);
		// State is cleared as soon as the CLOSE packet is built, so no reply to it is awaited.
		clear();
		return Optional.of(packet);
	}
	public void clear() {
		this.token = null;
		this.next = 0;
		this.pending = -1;
		this.result = null;
	}
}
