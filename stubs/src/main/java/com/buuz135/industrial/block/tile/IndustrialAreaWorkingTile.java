// Stand-in for Industrial Foregoing's IndustrialAreaWorkingTile: a machine working the blocks of an area in turn; called members only.
package com.buuz135.industrial.block.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class IndustrialAreaWorkingTile<T extends IndustrialAreaWorkingTile<T>> extends IndustrialWorkingTile<T> {
    /** The area's radius around the block in front of the machine. */
    protected int radius = 1;
    private int pointer;

    protected IndustrialAreaWorkingTile(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** The block of the area that the machine works next, row by row over the square above it. */
    public BlockPos getPointedBlockPos() {
        int side = radius * 2 + 1;
        int index = pointer % (side * side);
        return f_58858_.m_7918_(index % side - radius, 1, index / side - radius);
    }

    public void increasePointer() { pointer++; }

    public boolean isLoaded(BlockPos pos) { return f_58857_ != null && f_58857_.m_46805_(pos); }
}
