// Stand-in for Create's KineticBlockEntity: a block entity that turns at a speed and loads the network with stress; called members only.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlockEntity extends SmartBlockEntity {
    protected float speed;
    protected float lastStressApplied;

    protected KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { float previous = this.speed; this.speed = speed; if (previous != speed) onSpeedChanged(previous); }

    /** Heard when the network turns the block at another speed. */
    public void onSpeedChanged(float previousSpeed) {}
    public float calculateStressApplied() { return lastStressApplied; }

    /** Sends the block entity to clients. */
    public void sendData() { notifyUpdate(); }
}
