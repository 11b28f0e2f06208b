// Stand-in for Industrial Foregoing's PlantFertilizerTile: spends fertilizer to grow the crops of its area; called members only.
package com.buuz135.industrial.block.agriculturehusbandry.tile;

import com.buuz135.industrial.block.tile.IndustrialAreaWorkingTile;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public class PlantFertilizerTile extends IndustrialAreaWorkingTile<PlantFertilizerTile> {
    private int powerPerOperation = 400;
    public ItemStackHandler fertilizer = new ItemStackHandler(9);

    public PlantFertilizerTile(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** The plain machine moves on to the next block; what it grows is not modelled here. */
    @Override
    public WorkAction work() {
        increasePointer();
        return new WorkAction(1.0F, 0);
    }
}
