/*
 * Wire form of a nonzero warp change of one kind. Because decode goes through the compact
 * constructor, a null kind or a zero amount fails there too.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;

import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.network.FriendlyByteBuf;

public record WarpGainPacket(PlayerKnowledge.WarpKind kind, int amount) {
	public WarpGainPacket {
		kind = Objects.requireNonNull(kind);
		if (amount == 0)
			throw new IllegalArgumentException("Warp change must be nonzero");
	}

	public void encode(FriendlyByteBuf buffer) {
		buffer.m_130068_(kind).m_130130_(amount);
	}

	public static WarpGainPacket decode(FriendlyByteBuf buffer) {
		WarpGainPacket result = new WarpGainPacket(
			buffer.m_130066_(PlayerKnowledge.WarpKind.class),
			buffer.m_130242_()
		);
		// Bytes left over after both fields make the packet malformed rather than being ignored.
		if (buffer.isReadable())
			throw new IllegalArgumentException("Trailing warp gain data");
		return result;
	}
}
