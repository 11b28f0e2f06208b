/*
 * Rewrites Thaumcraft research language entries and chat components before display. Tutorial
 * research names get a localized tutorial or addon-guide label, and in Chinese interface languages
 * a leading run of bracketed tags is removed from research text while any leading § formatting
 * codes are kept. normalize applies both rules to raw values, normalizeNative applies only the
 * title rule, and the Component overload removes the same prefix from a styled component while
 * keeping each part's style.
 */
package me.evrimex.thaumacont.base.resources;

import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** Chinese interface language has no leading bilingual prefix. */
public final class ResearchSubtitleLocalization {
    /**
     * Language codes are compared in lower case.
     */
    private static final Set<String> CHINESE = Set.of("zh_cn", "zh_tw", "zh_hk");
    /**
     * For "§6[TC] [Addon] Text", group 1 is "§6" and the match runs through the trailing space, so
     * replaceFirst("$1") gives "§6Text".
     */
    private static final Pattern PREFIX = Pattern.compile(
            "^((?:§[0-9a-fk-or])*)[ \\t]*(?:\\[[a-z][a-z0-9_+&.: -]{0,31}\\][ \\t]*)+", Pattern.CASE_INSENSITIVE);
    private ResearchSubtitleLocalization() { }

    public static String normalize(String language, String key, String value) {
        // When the title rule changes a name, that result is returned; otherwise the text rule,
        // which never matches name keys, returns value.
        if (key.startsWith("tc.research_name.")) {
            String normalized = normalizeTutorialTitle(language, key, value);
            if (!normalized.equals(value)) return normalized;
        }
        if (!CHINESE.contains(language) || !key.startsWith("tc.research_text.")) return value;
        return PREFIX.matcher(value).replaceFirst("$1");
    }
    public static String normalizeExternal(String language, String key, String value) {
        return normalize(language, key, value);
    }
    public static String normalizeNative(String language, String key, String value) {
        if (!key.startsWith("tc.research_name.")) return value;
        return normalizeTutorialTitle(language, key, value);
    }

    /** Prefixes tutorial research titles with a localized tutorial or addon-guide label. */
    private static String normalizeTutorialTitle(String language, String key, String value) {
        String id = key.substring("tc.research_name.".length());
        // Accepts ids like TUT_BASICS or mod:TUT_ADDON_FOO, with an optional lowercase namespace.
        if (!id.matches("(?:[a-z0-9_]+:)?TUT_[A-Z0-9_]+")) return value;
        if (id.endsWith("_PREREQUISITE_1")) return value;
        // Any Han character counts as Chinese, so a Chinese value under en_us still gets a Chinese
        // label.
        boolean chinese = CHINESE.contains(language) || value.codePoints()
                .anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        if (chinese) {
            // Labelled values come back unchanged, so normalizing twice adds no second label.
            if (value.startsWith("教程：") || value.startsWith("扩展介绍：") || value.startsWith("攻略："))
                return value;
            if (value.startsWith("扩展：")) return "扩展介绍：" + value.substring("扩展：".length());
            return (id.contains("TUT_ADDON_") ? "扩展介绍：" : "教程：") + value;
        }
        if (value.startsWith("Tutorial: ") || value.startsWith("Addon Guide: ")
                || value.startsWith("Extension: ") || value.startsWith("Guide: "))
            return value;
        if (value.startsWith("Addon: "))
            return "Addon Guide: " + value.substring("Addon: ".length());
        // For example, TUT_BASICS with "Basics" gives "Tutorial: Basics", and TUT_ADDON_X with
        // "Addon: X" gives "Addon Guide: X".
        return (id.contains("TUT_ADDON_") ? "Addon Guide: " : "Tutorial: ") + value;
    }

    public static MutableComponent normalize(String language, Component source) {
        if (!CHINESE.contains(language)) return source.m_6881_();
        Matcher prefix = PREFIX.matcher(source.getString());
        if (!prefix.find()) return source.m_6881_();
        // Removal starts after the captured § codes and ends after the tags, as offsets into the
        // getString text.
        int removeStart = prefix.end(1), removeEnd = prefix.end();
        MutableComponent result = Component.m_237119_();
        int[] position = { 0 };
        // position holds each part's start offset; with parts "[TC] " and "Hello" and a match of
        // 0..5, the first part shrinks to empty and is dropped, while "Hello" keeps its style.
        source.m_7451_((style, part) -> {
            int start = position[0];
            position[0] += part.length();
            int before = Math.max(0, Math.min(part.length(), removeStart - start));
            int after = Math.max(0, Math.min(part.length(), removeEnd - start));
            String remaining = part.substring(0, before) + part.substring(after);
            if (!remaining.isEmpty()) result.m_7220_(Component.m_237113_(remaining).m_6270_(style));
            // An empty result lets the visit go on to the next part.
            return Optional.empty();
        }, Style.f_131099_);
        return result;
    }
}
