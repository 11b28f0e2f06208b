// Stand-in for Minecraft's FloatTag: one float value; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * No equals or hashCode here, so two tags holding the same float are unequal, unlike Minecraft's
 * FloatTag, which compares them by value.
 */
public class FloatTag extends NumericTag {
    private final float data;
    FloatTag(float data) { this.data = data; }
    /** valueOf */
    public static FloatTag m_128566_(float data) { return new FloatTag(data); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public byte m_7060_() { return TAG_FLOAT; }
    @Override public FloatTag m_6426_() { return this; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "f"; }
}
