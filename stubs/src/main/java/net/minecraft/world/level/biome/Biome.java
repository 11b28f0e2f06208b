// Stand-in for Minecraft's Biome: a biome of a level; called members only.
package net.minecraft.world.level.biome;

public class Biome {
    private int grassColor = 0x91BD59;
    private int foliageColor = 0x77AB2F;

    /** Sets the colours that the biome's special effects give grass and foliage. */
    public Biome colors(int grass, int foliage) { this.grassColor = grass; this.foliageColor = foliage; return this; }

    /** getGrassColor */
    public int m_47464_(double x, double z) { return grassColor; }

    /** getFoliageColor */
    public int m_47542_() { return foliageColor; }
}
