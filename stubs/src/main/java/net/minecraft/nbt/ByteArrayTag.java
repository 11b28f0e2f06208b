// Stand-in for Minecraft's ByteArrayTag: an array of byte values; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteArrayTag extends CollectionTag<ByteTag> {
    private byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    /** getAsArray */
    public byte[] m_128227_() { return data; }

    @Override public ByteTag get(int i) { return new ByteTag(data[i]); }
    @Override public int size() { return data.length; }
    @Override public byte m_7264_() { return TAG_BYTE; }
    @Override public byte m_7060_() { return TAG_BYTE_ARRAY; }
    @Override public ByteArrayTag m_6426_() { return new ByteArrayTag(data.clone()); }
    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (byte v : data) out.writeByte(v);
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[B;");
        // Each element ends in a lowercase b here, while the game's string form of a byte array
        // ends each element in an uppercase B.
        for (int i = 0; i < data.length; i++) b.append(i > 0 ? "," : "").append(data[i]).append("b");
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag a && java.util.Arrays.equals(a.data, data); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
