// Stand-in for Industrial Foregoing's PlantSowerTile: plants the seeds of its input in its area, by a filter per block; called members only.
package com.buuz135.industrial.block.agriculturehusbandry.tile;

import com.buuz135.industrial.block.tile.IndustrialAreaWorkingTile;
import com.hrznstudio.titanium.component.bundle.LockableInventoryBundle;
import com.hrznstudio.titanium.filter.ItemStackFilter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PlantSowerTile extends IndustrialAreaWorkingTile<PlantSowerTile> {
    private LockableInventoryBundle<PlantSowerTile> input = new LockableInventoryBundle<>(this, 9);
    private ItemStackFilter filter = new ItemStackFilter(9);
    private int powerPerOperation = 400;

    public PlantSowerTile(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** The filter slot of a position of the area, the area laid out row by row. */
    protected int getFilteredSlot(BlockPos pos) {
        int side = radius * 2 + 1;
        return Math.floorMod((pos.m_123343_() - f_58858_.m_123343_() + radius) * side + pos.m_123341_() - f_58858_.m_123341_() + radius, filter.getFilterSlots().length);
    }

    /** The plain machine moves on to the next block; sowing its own seeds is not modelled here. */
    @Override
    public WorkAction work() {
        increasePointer();
        return new WorkAction(1.0F, 0);
    }
}
