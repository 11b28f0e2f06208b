// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed; called members only.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    final String text;
    final String key;
    final String fallback;
    final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** The translation key of a translatable text, null for a literal one. */
    public String key() { return key; }

    /** The arguments of a translatable text. */
    public Object[] args() { return args == null ? new Object[0] : args; }

    /** getString: this text, translated and formatted, followed by its siblings. */
    @Override public String getString() {
        StringBuilder b = new StringBuilder(key == null ? text : format());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    private String format() {
        String pattern = Language.m_128107_().m_118919_(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            int j = i + 1;
            int index = -1;
            int digits = j;
            while (digits < pattern.length() && Character.isDigit(pattern.charAt(digits))) digits++;
            if (digits > j && digits + 1 < pattern.length() && pattern.charAt(digits) == '$' && pattern.charAt(digits + 1) == 's') {
                index = Integer.parseInt(pattern.substring(j, digits)) - 1;
                i = digits + 1;
            } else if (pattern.charAt(j) == 's') {
                index = next++;
                i = j;
            } else if (pattern.charAt(j) == '%') {
                out.append('%');
                i = j;
                continue;
            } else { out.append(c); continue; }
            // An index past the last argument writes nothing here. Minecraft instead throws while
            // splitting the pattern and then shows the whole pattern unformatted.
            if (index >= 0 && index < args.length) {
                Object a = args[index];
                out.append(a instanceof Component ac ? ac.getString() : String.valueOf(a));
            }
        }
        return out.toString();
    }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    /** plainCopy: the content alone. */
    public MutableComponent m_6879_() { return new MutableComponent(text, key, fallback, args); }

    @Override public MutableComponent m_6881_() {
        MutableComponent c = m_6879_();
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) { this.style = style; return this; }

    /** append(component) */
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }

    /** append(text) */
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    /** withStyle(operator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }

    /** withStyle(format) */
    public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.m_131157_(format)); }

    /** withStyle(formats) */
    public MutableComponent m_130944_(ChatFormatting... formats) { return m_6270_(style.m_131152_(formats)); }


    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key)
                && java.util.Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }
    @Override public int hashCode() { return java.util.Objects.hash(text, key, style, siblings); }
    @Override public String toString() { return key != null ? "translation{key='" + key + "'}" : "literal{" + text + "}"; }
}
