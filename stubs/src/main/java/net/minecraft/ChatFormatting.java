// Stand-in for Minecraft's ChatFormatting: the sixteen colours and the text styles with their codes; called members only.
package net.minecraft;

public enum ChatFormatting {
    BLACK('0', 0x000000), DARK_BLUE('1', 0x0000AA), DARK_GREEN('2', 0x00AA00), DARK_AQUA('3', 0x00AAAA),
    DARK_RED('4', 0xAA0000), DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555), BLUE('9', 0x5555FF), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF),
    OBFUSCATED('k', -1), BOLD('l', -1), STRIKETHROUGH('m', -1), UNDERLINE('n', -1), ITALIC('o', -1), RESET('r', -1);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color < 0 ? null : color;
    }

    /** getByCode: null for an unknown code. */
    public static ChatFormatting m_126645_(char code) {
        char c = Character.toLowerCase(code);
        for (ChatFormatting f : values()) if (f.code == c) return f;
        return null;
    }

    /** getByCode, under its other name. */
    public static ChatFormatting m_126745_(char code) { return m_126645_(code); }

    /** isColor */
    public boolean m_126664_() { return color != null; }

    /** getColor: null for a style code. */
    public Integer m_126665_() { return color; }

    @Override public String toString() { return "\u00a7" + code; }
}
