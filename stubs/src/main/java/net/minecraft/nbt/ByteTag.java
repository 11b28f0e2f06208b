// Stand-in for Minecraft's ByteTag: one byte value, also used for booleans; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;
    ByteTag(byte data) { this.data = data; }
    /** valueOf */
    public static ByteTag m_128266_(byte data) { return new ByteTag(data); }
    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean data) { return new ByteTag((byte) (data ? 1 : 0)); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public byte m_7060_() { return TAG_BYTE; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "b"; }
}
