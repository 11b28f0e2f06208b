/*
 * One numbered frame of the server's aspect inputs for a revision (id 33); manifest marks frames
 * of the input manifest. Frames are at most 1 MiB and at most 4096 make one revision.
 */
package me.evrimex.thaumacont.base.network;

import net.minecraft.network.FriendlyByteBuf;

public record AspectDataFrame(int revision, boolean manifest, int index, int count, byte[] bytes) {
    public static final int MAX_BYTES = 1 << 20;

    public AspectDataFrame {
        if (count < 1 || count > 4096 || index < 0 || index >= count || bytes.length > MAX_BYTES) throw new IllegalArgumentException("Invalid aspect data frame");
        bytes = bytes.clone();
    }

    @Override public byte[] bytes() { return bytes.clone(); }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(revision).writeBoolean(manifest);
        buffer.m_130130_(index).m_130130_(count).m_130087_(bytes);
    }

    public static AspectDataFrame decode(FriendlyByteBuf buffer) {
        var value = new AspectDataFrame(buffer.m_130242_(), buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130101_(MAX_BYTES));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing aspect data frame");
        return value;
    }
}
