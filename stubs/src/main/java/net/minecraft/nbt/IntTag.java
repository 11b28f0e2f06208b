// Stand-in for Minecraft's IntTag: one int value; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * valueOf always builds a new object, where the game hands back cached instances for small values.
 */
public class IntTag extends NumericTag {
    private final int data;
    IntTag(int data) { this.data = data; }
    /** valueOf */
    public static IntTag m_128679_(int data) { return new IntTag(data); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public byte m_7060_() { return TAG_INT; }
    @Override public IntTag m_6426_() { return this; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + ""; }
}
