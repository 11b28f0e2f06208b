// Stand-in for Create's HandCrankBlockEntity: generates 32 rpm (backwards: -32) for the ticks it is still turned; called members only.
package com.simibubi.create.content.kinetics.crank;

import java.util.List;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class HandCrankBlockEntity extends GeneratingKineticBlockEntity {
    public int inUse;
    public boolean backwards;

    public HandCrankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    /** The block whose stress setting the crank uses. */
    protected Block getStressConfigKey() { return m_58900_().m_60734_(); }

    @Override public float getGeneratedSpeed() { return inUse == 0 ? 0 : backwards ? -32 : 32; }

    @Override public void tick() { super.tick(); if (inUse > 0 && --inUse == 0) updateGeneratedRotation(); }
}
