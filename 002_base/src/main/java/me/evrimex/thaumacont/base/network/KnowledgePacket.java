/*
 * Carries one frame of a player's knowledge to the client (id 0): the player, the revision, the
 * frame's index and count, and its bytes. decode goes through the frame's checks and rejects
 * trailing bytes.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.research.sync.KnowledgeTransfer;

import net.minecraft.network.FriendlyByteBuf;

public record KnowledgePacket(KnowledgeTransfer.Frame frame) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130077_(frame.player()).writeLong(frame.revision());
        buffer.m_130130_(frame.index()).m_130130_(frame.count()).m_130087_(frame.bytes());
    }

    public static KnowledgePacket decode(FriendlyByteBuf buffer) {
        var frame = new KnowledgeTransfer.Frame(buffer.m_130259_(), buffer.readLong(), buffer.m_130242_(), buffer.m_130242_(),
                buffer.m_130101_(KnowledgeTransfer.FRAME_BYTES));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing knowledge frame data");
        return new KnowledgePacket(frame);
    }
}
