// Stand-in for Create's GeneratingKineticBlockEntity: a kinetic source whose speed is the speed it generates; called members only.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    protected GeneratingKineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public float getGeneratedSpeed() { return 0; }

    /** Takes on the generated speed. */
    public void updateGeneratedRotation() { float generated = getGeneratedSpeed(); if (generated != speed) { speed = generated; sendData(); } }
}
