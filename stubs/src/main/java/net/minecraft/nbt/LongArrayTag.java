// Stand-in for Minecraft's LongArrayTag: an array of long values; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongArrayTag extends CollectionTag<LongTag> {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    /** getAsArray */
    public long[] m_128851_() { return data; }

    /**
     * Builds a new LongTag on each call, where the game's get goes through LongTag.valueOf and its
     * small-value cache.
     */
    @Override public LongTag get(int i) { return new LongTag(data[i]); }
    @Override public int size() { return data.length; }
    @Override public byte m_7264_() { return TAG_LONG; }
    @Override public byte m_7060_() { return TAG_LONG_ARRAY; }
    @Override public LongArrayTag m_6426_() { return new LongArrayTag(data.clone()); }
    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) b.append(i > 0 ? "," : "").append(data[i]).append("L");
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag a && java.util.Arrays.equals(a.data, data); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
