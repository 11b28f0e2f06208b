// Stand-in for Minecraft's SharedConstants: the game version (1.20.1, data version 3465); called members only.
package net.minecraft;

public class SharedConstants {
    private static final WorldVersion CURRENT = () -> new net.minecraft.world.level.storage.DataVersion(3465);

    /** getCurrentVersion */
    public static WorldVersion m_183709_() { return CURRENT; }
}
