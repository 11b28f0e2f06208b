// Stand-in for Minecraft's DyeColor: the sixteen dye colours; called members only.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0, "white"), ORANGE(1, "orange"), MAGENTA(2, "magenta"), LIGHT_BLUE(3, "light_blue"),
    YELLOW(4, "yellow"), LIME(5, "lime"), PINK(6, "pink"), GRAY(7, "gray"),
    LIGHT_GRAY(8, "light_gray"), CYAN(9, "cyan"), PURPLE(10, "purple"), BLUE(11, "blue"),
    BROWN(12, "brown"), GREEN(13, "green"), RED(14, "red"), BLACK(15, "black");

    private final int id;
    private final String name;

    DyeColor(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** getId. */
    public int m_41060_() { return id; }

    /** getName. */
    public String m_41065_() { return name; }

    /** The texture colour of each dye, by id. */
    private static final int[] DIFFUSE = {0xF9FFFE, 0xF9801D, 0xC74EBD, 0x3AB3DA, 0xFED83D, 0x80C71F, 0xF38BAA, 0x474F52,
            0x9D9D97, 0x169C9C, 0x8932B8, 0x3C44AA, 0x835432, 0x5E7C16, 0xB02E26, 0x1D1D21};

    /** getTextureDiffuseColors: the dye's colour as red, green and blue fractions. */
    public float[] m_41068_() { int c = DIFFUSE[id]; return new float[]{(c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f}; }

    /** byId: white for an unknown id. */
    public static DyeColor m_41053_(int id) { return id >= 0 && id < values().length ? values()[id] : WHITE; }
}
