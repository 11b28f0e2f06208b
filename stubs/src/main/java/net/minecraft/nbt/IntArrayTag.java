// Stand-in for Minecraft's IntArrayTag: an array of int values; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * set, add and remove are not overridden, so AbstractList's versions throw
 * UnsupportedOperationException, unlike Minecraft's IntArrayTag, which lets a caller change,
 * insert and remove its values.
 */
public class IntArrayTag extends CollectionTag<IntTag> {
    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    /** getAsArray */
    public int[] m_128648_() { return data; }

    @Override public IntTag get(int i) { return new IntTag(data[i]); }
    @Override public int size() { return data.length; }
    @Override public byte m_7264_() { return TAG_INT; }
    @Override public byte m_7060_() { return TAG_INT_ARRAY; }
    @Override public IntArrayTag m_6426_() { return new IntArrayTag(data.clone()); }
    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) b.append(i > 0 ? "," : "").append(data[i]).append("");
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag a && java.util.Arrays.equals(a.data, data); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
