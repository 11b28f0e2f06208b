// Stand-in for Minecraft's Mirror: a mirroring of a structure; called members only.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** mirror: LEFT_RIGHT flips north and south, FRONT_BACK flips east and west. */
    public Direction m_54848_(Direction direction) {
        if (this == LEFT_RIGHT && direction.m_122434_() == Direction.Axis.Z) return direction.m_122424_();
        if (this == FRONT_BACK && direction.m_122434_() == Direction.Axis.X) return direction.m_122424_();
        return direction;
    }

    /** getRotation: the turn that mirroring gives a block facing that way (half a turn when it flips). */
    public Rotation m_54846_(Direction direction) {
        return m_54848_(direction) == direction ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }
}
