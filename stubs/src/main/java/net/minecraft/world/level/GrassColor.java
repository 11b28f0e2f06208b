// Stand-in for Minecraft's GrassColor: the grass colour for a temperature and downfall, from the vanilla colour map when one is loaded.
package net.minecraft.world.level;

public class GrassColor {
    private static int[] pixels = new int[65536];

    /** Sets the 256x256 colour map that the resource reload reads. */
    public static void m_46110_(int[] map) {
        pixels = map;
    }

    /** get: the colour map's pixel for the temperature and downfall, or the default grass colour outside it. */
    public static int m_46415_(double temperature, double downfall) {
        downfall *= temperature;
        int x = (int) ((1.0 - temperature) * 255.0);
        int y = (int) ((1.0 - downfall) * 255.0);
        int index = y << 8 | x;
        return index >= 0 && index < pixels.length && pixels[index] != 0 ? pixels[index] : 0xFF48B518;
    }
}
