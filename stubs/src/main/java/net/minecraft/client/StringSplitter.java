// Stand-in for Minecraft's StringSplitter: measures text by a width for each character; called members only.
package net.minecraft.client;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class StringSplitter {
    private final WidthProvider widths;

    public StringSplitter(WidthProvider widths) { this.widths = widths; }

    /** stringWidth */
    public float m_92384_(FormattedText text) {
        float width = 0;
        for (int codePoint : text.getString().codePoints().toArray()) width += widths.m_92515_(codePoint, Style.f_131099_);
        return width;
    }

    /** componentStyleAtWidth: the style of the character under the given width, or null past the end. */
    public Style m_92338_(FormattedCharSequence text, int width) {
        float[] left = {width};
        Style[] found = {null};
        text.m_13731_((position, style, codePoint) -> {
            left[0] -= widths.m_92515_(codePoint, style);
            if (left[0] >= 0) return true;
            found[0] = style;
            return false;
        });
        return found[0];
    }

    @FunctionalInterface
    public interface WidthProvider {
        /** getWidth */
        float m_92515_(int codePoint, Style style);
    }
}
