// Stand-in for Minecraft's FormattedCharSink: receives one styled code point; called members only.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** accept */
    boolean m_6411_(int position, Style style, int codePoint);
}
