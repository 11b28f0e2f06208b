// Stand-in for Minecraft's StringTag: one string value, quoted in SNBT; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;
    private StringTag(String data) { this.data = data; }
    /** valueOf */
    public static StringTag m_129297_(String data) { return new StringTag(java.util.Objects.requireNonNull(data)); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public byte m_7060_() { return TAG_STRING; }
    @Override public StringTag m_6426_() { return this; }
    @Override public String m_7916_() { return data; }
    @Override public String toString() { return quote(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }

    /** quoteAndEscape */
    public static String quote(String s) {
        // Always uses double quotes; the game uses single quotes for text that holds a double
        // quote but no single one.
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }
}
