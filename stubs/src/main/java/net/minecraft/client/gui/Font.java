// Stand-in for Minecraft's Font: text measured at 6 pixels a character with 9-pixel lines; nothing is drawn; called members only.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;
    /** Read by the project as the line height too. */
    public final int f_92713_ = 9, f_92716_ = 9;
    private final net.minecraft.client.StringSplitter splitter = new net.minecraft.client.StringSplitter((codePoint, style) -> 6);

    /** width */
    public int m_92895_(String text) { return text.length() * 6; }

    /** width of a text */
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    /** substrByWidth: the longest start of the text that fits in width. */
    public FormattedText m_92854_(FormattedText text, int width) { return FormattedText.m_130762_(m_92834_(text.getString(), width), Style.f_131099_); }

    /** getSplitter */
    public net.minecraft.client.StringSplitter m_92865_() { return splitter; }

    /** plainSubstrByWidth: the longest start of text that fits in width. */
    public String m_92834_(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }

    /** split: word-wrapped lines no wider than width. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && m_92895_(line + " " + word) > width) {
                    lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
        }
        return lines;
    }

    /** drawInBatch of a character sequence: draws nothing, returns the x after the text. */
    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, org.joml.Matrix4f pose,
            net.minecraft.client.renderer.MultiBufferSource buffer, DisplayMode mode, int background, int packedLight) {
        int[] chars = {0};
        text.m_13731_((index, style, codePoint) -> { chars[0]++; return true; });
        return (int) x + chars[0] * 6 + (shadow ? 1 : 0);
    }

    /** drawInBatch of a component: draws nothing, returns the x after the text. */
    public int m_272077_(net.minecraft.network.chat.Component text, float x, float y, int color, boolean shadow, org.joml.Matrix4f pose,
            net.minecraft.client.renderer.MultiBufferSource buffer, DisplayMode mode, int background, int packedLight) {
        return m_272191_(text.m_7532_(), x, y, color, shadow, pose, buffer, mode, background, packedLight);
    }

    /** drawInBatch of a string: draws nothing, returns the x after the text. */
    public int m_272078_(String text, float x, float y, int color, boolean shadow, org.joml.Matrix4f pose,
            net.minecraft.client.renderer.MultiBufferSource buffer, DisplayMode mode, int background, int packedLight, boolean bidirectional) {
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
