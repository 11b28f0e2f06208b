/*
 * Tells a client (id 16) that essentia was drawn from a source block to a consumer, so the stream
 * can be shown flying from one to the other in the aspect's colour.
 */
package me.evrimex.thaumacont.base.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public record EssentiaSourcePacket(BlockPos from, BlockPos to, int color) {
    public EssentiaSourcePacket { from = from.m_7949_(); to = to.m_7949_(); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130064_(from).m_130064_(to).writeInt(color); }

    public static EssentiaSourcePacket decode(FriendlyByteBuf buffer) {
        var value = new EssentiaSourcePacket(buffer.m_130135_(), buffer.m_130135_(), buffer.readInt());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing essentia source data");
        return value;
    }
}
