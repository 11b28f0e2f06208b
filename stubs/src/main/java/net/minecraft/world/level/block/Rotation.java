// Stand-in for Minecraft's Rotation: a quarter-turn count; called members only.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** rotate: turns a horizontal direction clockwise by this many quarter turns; up and down stay. */
    public Direction m_55954_(Direction direction) {
        if (direction.m_122434_() == Direction.Axis.Y) return direction;
        for (int i = 0; i < ordinal(); i++) direction = direction.m_122427_();
        return direction;
    }
}
