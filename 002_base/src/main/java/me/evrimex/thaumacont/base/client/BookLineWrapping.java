/*
 * Line breaking for the research book, in place of Font's own split while book typography is
 * active. Lines break at spaces (the space is dropped), after a hyphen, and on either side of a
 * CJK character, so Chinese and Japanese text, which has no spaces, wraps by character; a new line
 * character always breaks. Closing punctuation never starts a line and opening punctuation never
 * ends one: the break moves back one character instead. A word wider than the line breaks where
 * it must. Styles carry over unchanged into the lines.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class BookLineWrapping {
    private static final String NO_LINE_START = "!),.:;?]}\u00a2\u00b0\u2019\u201d\u2026\u3001\u3002\u3009\u300b\u300d\u300f\u3011\u3015\u3017\uff01\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5d\u30fc\u301c";
    private static final String NO_LINE_END = "([{\u2018\u201c\u3008\u300a\u300c\u300e\u3010\u3014\u3016\uff08\uff3b\uff5b";

    private BookLineWrapping() {
    }

    private record Glyph(int codePoint, Style style, float width) {}

    public static List<FormattedText> split(StringSplitter splitter, FormattedText text, int width) {
        List<Glyph> glyphs = new ArrayList<>();
        text.m_7451_((style, part) -> {
            for (int i = 0; i < part.length(); ) {
                int cp = part.codePointAt(i);
                i += Character.charCount(cp);
                float w = cp == '\n' ? 0 : splitter.m_92384_(FormattedText.m_130762_(new String(Character.toChars(cp)), style));
                glyphs.add(new Glyph(cp, style, w));
            }
            return Optional.empty();
        }, Style.f_131099_);
        List<FormattedText> lines = new ArrayList<>();
        int start = 0;
        while (start < glyphs.size()) {
            float used = 0;
            int end = start;
            int lastBreak = -1;
            boolean newline = false;
            while (end < glyphs.size()) {
                Glyph glyph = glyphs.get(end);
                if (glyph.codePoint() == '\n') {
                    newline = true;
                    break;
                }
                if (used + glyph.width() > width && end > start) {
                    if (glyph.codePoint() == ' ' && (end + 1 >= glyphs.size() || breakBetween(' ', glyphs.get(end + 1).codePoint()))) lastBreak = end;
                    break;
                }
                used += glyph.width();
                end++;
                if (end < glyphs.size() && breakBetween(glyphs.get(end - 1).codePoint(), glyphs.get(end).codePoint())) lastBreak = end;
            }
            int cut;
            if (newline || end >= glyphs.size()) cut = end;
            else if (lastBreak > start) cut = lastBreak;
            else cut = Math.max(start + 1, end);
            lines.add(line(glyphs, start, cut));
            start = cut;
            // Spaces at the break and the new line character are not carried to the next line.
            if (newline && start < glyphs.size() && glyphs.get(start).codePoint() == '\n') start++;
            else while (start < glyphs.size() && glyphs.get(start).codePoint() == ' ') start++;
        }
        if (lines.isEmpty()) lines.add(FormattedText.m_130762_("", Style.f_131099_));
        return lines;
    }

    /** Whether a line may break between the two characters. */
    static boolean breakBetween(int before, int after) {
        if (NO_LINE_START.indexOf(after) >= 0 || NO_LINE_END.indexOf(before) >= 0) return false;
        if (after == ' ' || before == ' ') return before == ' ';
        if (before == '-') return true;
        return BookTypography.isCjk(before) || BookTypography.isCjk(after);
    }

    private static FormattedText line(List<Glyph> glyphs, int from, int to) {
        MutableComponent line = Component.m_237119_();
        StringBuilder run = new StringBuilder();
        Style style = null;
        int end = to;
        while (end > from && glyphs.get(end - 1).codePoint() == ' ') end--;
        for (int i = from; i < end; i++) {
            Glyph glyph = glyphs.get(i);
            if (style != null && !glyph.style().equals(style)) {
                line.m_7220_(Component.m_237113_(run.toString()).m_6270_(style));
                run.setLength(0);
            }
            style = glyph.style();
            run.appendCodePoint(glyph.codePoint());
        }
        if (style != null) line.m_7220_(Component.m_237113_(run.toString()).m_6270_(style));
        return line;
    }
}
