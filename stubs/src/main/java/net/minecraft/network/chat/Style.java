// Stand-in for Minecraft's Style: colour, text styles, click event, hover event and insertion of a text; immutable; called members only.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);
    private final TextColor color;
    private final Boolean bold, italic, underlined;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final String insertion;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, ClickEvent click, HoverEvent hover, String insertion) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined;
        this.clickEvent = click; this.hoverEvent = hover; this.insertion = insertion;
    }

    /** getColor */
    public TextColor m_131135_() { return color; }
    /** isBold */
    public boolean m_131154_() { return Boolean.TRUE.equals(bold); }
    /** isItalic */
    public boolean m_131161_() { return Boolean.TRUE.equals(italic); }
    /** isUnderlined */
    public boolean m_131171_() { return Boolean.TRUE.equals(underlined); }
    /** getClickEvent */
    public ClickEvent m_131182_() { return clickEvent; }
    /** getHoverEvent */
    public HoverEvent m_131186_() { return hoverEvent; }
    /** getInsertion */
    public String m_131189_() { return insertion; }

    /** withColor(TextColor) */
    public Style m_131148_(TextColor c) { return new Style(c, bold, italic, underlined, clickEvent, hoverEvent, insertion); }
    /** withColor(ChatFormatting) */
    public Style m_131140_(ChatFormatting f) { return f == null || !f.m_126664_() ? m_131148_(null) : m_131148_(TextColor.m_131266_(f.m_126665_())); }
    /** withColor(int) */
    public Style m_178520_(int rgb) { return m_131148_(TextColor.m_131266_(rgb)); }
    /** withBold */
    public Style m_131136_(Boolean b) { return new Style(color, b, italic, underlined, clickEvent, hoverEvent, insertion); }
    /** withItalic */
    public Style m_131155_(Boolean i) { return new Style(color, bold, i, underlined, clickEvent, hoverEvent, insertion); }
    /** withUnderlined */
    public Style m_131162_(Boolean u) { return new Style(color, bold, italic, u, clickEvent, hoverEvent, insertion); }
    /** withClickEvent */
    public Style m_131142_(ClickEvent e) { return new Style(color, bold, italic, underlined, e, hoverEvent, insertion); }
    /** withHoverEvent */
    public Style m_131144_(HoverEvent e) { return new Style(color, bold, italic, underlined, clickEvent, e, insertion); }
    /** withInsertion */
    public Style m_131138_(String s) { return new Style(color, bold, italic, underlined, clickEvent, hoverEvent, s); }

    /** applyFormat: a colour replaces the colour, a style code sets its flag, RESET clears all. */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> m_131162_(true);
            case RESET -> f_131099_;
            case OBFUSCATED, STRIKETHROUGH -> this;
            default -> m_131140_(f);
        };
    }

    /** applyFormats */
    public Style m_131152_(ChatFormatting... fs) {
        Style s = this;
        for (ChatFormatting f : fs) s = s.m_131157_(f);
        return s;
    }

    /** isEmpty */
    public boolean m_131179_() { return this == f_131099_ || equals(f_131099_); }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && java.util.Objects.equals(s.bold, bold)
                && java.util.Objects.equals(s.italic, italic) && java.util.Objects.equals(s.underlined, underlined)
                && java.util.Objects.equals(s.clickEvent, clickEvent) && java.util.Objects.equals(s.hoverEvent, hoverEvent)
                && java.util.Objects.equals(s.insertion, insertion);
    }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, clickEvent, hoverEvent, insertion); }
}
