// Stand-in for Minecraft's Difficulty: the game's difficulty setting; called members only.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;
    public int m_19028_() { return ordinal(); }
}
