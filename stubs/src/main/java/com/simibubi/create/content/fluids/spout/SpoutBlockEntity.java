// Stand-in for Create's SpoutBlockEntity: a spout pouring its tank's fluid onto items held under it; called members only.
package com.simibubi.create.content.fluids.spout;

import java.util.List;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SpoutBlockEntity extends SmartBlockEntity {
    SmartFluidTankBehaviour tank;
    public boolean sendSplash;
    public int processingTicks = -1;

    public SpoutBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        tank = new SmartFluidTankBehaviour(this, 1000);
        behaviours.add(tank);
        behaviours.add(new BeltProcessingBehaviour(this).whileItemHeld(this::whenItemHeld));
    }

    /** Pours onto a held item; with no filling recipe here the item passes on. */
    protected BeltProcessingBehaviour.ProcessingResult whenItemHeld(TransportedItemStack held, TransportedItemStackHandlerBehaviour handler) {
        return BeltProcessingBehaviour.ProcessingResult.PASS;
    }
}
