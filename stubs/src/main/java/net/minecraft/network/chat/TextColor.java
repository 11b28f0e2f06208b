// Stand-in for Minecraft's TextColor: an RGB text colour; called members only.
package net.minecraft.network.chat;

public final class TextColor {
    private final int value;
    private TextColor(int value) { this.value = value & 0xFFFFFF; }
    /** fromRgb */
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb); }
    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return String.format("#%06X", value); }
}
