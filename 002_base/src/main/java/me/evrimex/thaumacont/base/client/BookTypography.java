/*
 * Typography of the research book. While inBook runs its drawing, active is true and Font (through
 * BookFontTypographyMixin) measures, wraps and draws normalized text. Normalization is the same for
 * measuring and drawing, so widths always agree: legacy section-sign colour codes become styles,
 * tabs and odd spaces become plain spaces, zero-width characters go, and in Chinese and Japanese
 * the ASCII punctuation that follows CJK text becomes its full-width form, with straight quotes
 * paired into curly ones. Text that needs no change is returned as the same object.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class BookTypography {
    /** Nesting depth of inBook on the render thread. */
    private static int depth;

    private BookTypography() {
    }

    /** Runs the drawing with book typography on; nesting is allowed. */
    public static void inBook(Runnable drawing) {
        depth++;
        try {
            drawing.run();
        } finally {
            depth--;
        }
    }

    public static boolean active() {
        return depth > 0;
    }

    /** The selected language code, such as en_us or zh_cn. */
    public static String locale() {
        Minecraft minecraft = Minecraft.m_91087_();
        String code = minecraft == null || minecraft.m_91102_() == null ? null : minecraft.m_91102_().m_264236_();
        return code == null ? "en_us" : code.toLowerCase(Locale.ROOT);
    }

    public static FormattedText normalizeForBook(FormattedText text) {
        if (text instanceof Component component) return normalizeForBook(component);
        String locale = locale();
        List<Run> runs = runs(text, Style.f_131099_, locale);
        if (runs == null) return text;
        return compose(runs);
    }

    public static Component normalizeForBook(Component text) {
        if (text == null) return null;
        List<Run> runs = runs(text, Style.f_131099_, locale());
        return runs == null ? text : compose(runs);
    }

    /** A plain string with legacy codes, normalized for the locale, as a component. */
    public static Component normalizeResolvedString(String text, String locale) {
        List<Run> runs = new ArrayList<>();
        legacyCodes(text, Style.f_131099_, runs, locale);
        return compose(runs);
    }

    /** Whether the locale's text runs without spaces between words. */
    public static boolean cjk(String locale) {
        return locale.startsWith("zh") || locale.startsWith("ja");
    }

    private record Run(String text, Style style) {}

    /** The normalized runs of the text, or null when nothing changes. */
    private static List<Run> runs(FormattedText text, Style base, String locale) {
        List<Run> runs = new ArrayList<>();
        boolean[] changed = {false};
        text.m_7451_((style, part) -> {
            String plain = normalize(part, locale);
            if (part.indexOf('\u00a7') >= 0) {
                legacyCodes(plain, style, runs, locale);
                changed[0] = true;
            } else {
                if (!plain.equals(part)) changed[0] = true;
                if (!plain.isEmpty()) runs.add(new Run(plain, style));
            }
            return Optional.empty();
        }, base);
        return changed[0] ? runs : null;
    }

    /** Splits text at section-sign codes into runs styled as the codes say, over the given style. */
    private static void legacyCodes(String text, Style base, List<Run> runs, String locale) {
        Style style = base;
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                ChatFormatting format = ChatFormatting.m_126745_(Character.toLowerCase(text.charAt(i + 1)));
                if (format != null) {
                    if (current.length() > 0) runs.add(new Run(normalize(current.toString(), locale), style));
                    current.setLength(0);
                    style = format == ChatFormatting.RESET ? base
                            : format.m_126664_() ? base.m_131140_(format) : style.m_131157_(format);
                    i++;
                    continue;
                }
            }
            current.append(c);
        }
        if (current.length() > 0) runs.add(new Run(normalize(current.toString(), locale), style));
    }

    private static MutableComponent compose(List<Run> runs) {
        MutableComponent root = Component.m_237119_();
        for (Run run : runs) root.m_7220_(Component.m_237113_(run.text()).m_6270_(run.style()));
        return root;
    }

    /** The character-level normalization of one run of text. */
    static String normalize(String text, String locale) {
        StringBuilder out = new StringBuilder(text.length());
        boolean cjk = cjk(locale);
        boolean openQuote = true;
        int previous = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\u200b' || cp == '\u200c' || cp == '\u200d' || cp == '\ufeff') continue;
            if (cp == '\t' || cp == '\u00a0' || cp == '\u3000' && !cjk || cp == '\u2002' || cp == '\u2003' || cp == '\u2009') cp = ' ';
            if (cjk && isCjk(previous)) {
                int full = switch (cp) {
                    case ',' -> '\uff0c';
                    case '.' -> '\u3002';
                    case ':' -> '\uff1a';
                    case ';' -> '\uff1b';
                    case '!' -> '\uff01';
                    case '?' -> '\uff1f';
                    case '(' -> '\uff08';
                    case ')' -> '\uff09';
                    default -> cp;
                };
                // A full stop between digits, or an ellipsis, stays as it is.
                if (cp == '.' && i < text.length() && (text.charAt(i) == '.' || Character.isDigit(text.charAt(i)))) full = cp;
                cp = full;
            }
            if (cjk && cp == '"') {
                cp = openQuote ? '\u201c' : '\u201d';
                openQuote = !openQuote;
            }
            // A plain space after full-width punctuation is dropped; the punctuation carries the gap.
            if (cjk && cp == ' ' && isFullWidthPunctuation(previous)) continue;
            out.appendCodePoint(cp);
            previous = cp;
        }
        return out.toString();
    }

    static boolean isCjk(int cp) {
        Character.UnicodeScript script;
        try {
            script = Character.UnicodeScript.of(cp);
        } catch (IllegalArgumentException invalid) {
            return false;
        }
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || isFullWidthPunctuation(cp);
    }

    static boolean isFullWidthPunctuation(int cp) {
        return cp >= 0x3000 && cp <= 0x303f || cp >= 0xff00 && cp <= 0xff65 || cp == '\u201c' || cp == '\u201d';
    }
}
