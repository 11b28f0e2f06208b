// Stand-in for Industrial Foregoing's IndustrialWorkingTile: a machine that does one unit of work at a time for energy; called members only.
package com.buuz135.industrial.block.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class IndustrialWorkingTile<T extends IndustrialWorkingTile<T>> extends BlockEntity {
    /** The energy the machine holds. */
    protected int energy;

    protected IndustrialWorkingTile(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public abstract WorkAction work();

    public boolean hasEnergy(int amount) { return energy >= amount; }

    /** What one unit of work did: how far it got and the energy it used. */
    public class WorkAction {
        private final float workAmount;
        private final int energyConsumed;

        public WorkAction(float workAmount, int energyConsumed) {
            this.workAmount = workAmount;
            this.energyConsumed = energyConsumed;
        }

        public float getWorkAmount() { return workAmount; }

        public int getEnergyConsumed() { return energyConsumed; }
    }
}
