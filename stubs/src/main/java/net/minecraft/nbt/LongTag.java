// Stand-in for Minecraft's LongTag: one long value; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * valueOf always builds a new object, where the game hands back cached instances for small values.
 */
public class LongTag extends NumericTag {
    private final long data;
    LongTag(long data) { this.data = data; }
    /** valueOf */
    public static LongTag m_128882_(long data) { return new LongTag(data); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public byte m_7060_() { return TAG_LONG; }
    @Override public LongTag m_6426_() { return this; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "L"; }
}
