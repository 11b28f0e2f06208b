// Stand-in for Minecraft's ShortTag: one short value; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * valueOf always builds a new object, where the game hands back cached instances for small values.
 */
public class ShortTag extends NumericTag {
    private final short data;
    ShortTag(short data) { this.data = data; }
    /** valueOf */
    public static ShortTag m_129258_(short data) { return new ShortTag(data); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeShort(data); }
    @Override public byte m_7060_() { return TAG_SHORT; }
    @Override public ShortTag m_6426_() { return this; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "s"; }
}
