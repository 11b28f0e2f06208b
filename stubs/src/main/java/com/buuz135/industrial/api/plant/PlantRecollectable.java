// Stand-in for Industrial Foregoing's PlantRecollectable: what a plant harvester may gather and how; called members only.
package com.buuz135.industrial.api.plant;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class PlantRecollectable {
    private final String name;

    public PlantRecollectable(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract boolean canBeHarvested(Level level, BlockPos pos, BlockState state);

    public abstract List<ItemStack> doHarvestOperation(Level level, BlockPos pos, BlockState state);

    public abstract boolean shouldCheckNextPlant(Level level, BlockPos pos, BlockState state);
}
