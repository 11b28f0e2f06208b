/*
 * The shape of the infernal furnace: a three-by-three-by-three cube whose outlet is the middle
 * block of its front face. part gives the part index (0 to 26) of the block at a position inside
 * the cube (each coordinate 0 to 2) for a furnace facing the given way: the position is turned so
 * that the front lies at z 0, then numbered x first, then z, then y; the outlet is always part 10.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.Direction;

public final class InfernalFurnaceStructure {
    private InfernalFurnaceStructure() {}

    public static int part(int x, int y, int z, Direction facing) {
        int cx, cz;
        switch (facing) {
            case SOUTH -> { cx = 2 - x; cz = 2 - z; }
            case EAST -> { cx = z; cz = 2 - x; }
            case WEST -> { cx = 2 - z; cz = x; }
            default -> { cx = x; cz = z; }
        }
        return cx + cz * 3 + y * 9;
    }
}
