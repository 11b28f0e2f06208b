// Stand-in for Minecraft's DoubleTag: one double value; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * No equals or hashCode here, so two tags holding the same double are unequal, unlike Minecraft's
 * DoubleTag, which compares them by value.
 */
public class DoubleTag extends NumericTag {
    private final double data;
    DoubleTag(double data) { this.data = data; }
    /** valueOf */
    public static DoubleTag m_128500_(double data) { return new DoubleTag(data); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public byte m_7060_() { return TAG_DOUBLE; }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "d"; }
}
