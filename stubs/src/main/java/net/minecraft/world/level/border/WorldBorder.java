// Stand-in for Minecraft's WorldBorder: the square a level's play is kept in; called members only.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double size = 5.9999968E7, centerX, centerZ;
    public boolean m_61937_(BlockPos pos) {
        double half = size / 2;
        return pos.m_123341_() + 1 > centerX - half && pos.m_123341_() < centerX + half && pos.m_123343_() + 1 > centerZ - half && pos.m_123343_() < centerZ + half;
    }
    public double m_61959_() { return size; }
    public void m_61917_(double size) { this.size = size; }
    public void m_61949_(double x, double z) { centerX = x; centerZ = z; }
}
