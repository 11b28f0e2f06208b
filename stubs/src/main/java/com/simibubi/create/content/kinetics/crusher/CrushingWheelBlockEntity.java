// Stand-in for Create's CrushingWheelBlockEntity: a turning crushing wheel; called members only.
package com.simibubi.create.content.kinetics.crusher;

import java.util.List;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CrushingWheelBlockEntity extends KineticBlockEntity {
    public CrushingWheelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    /** A wheel turned at another speed places, updates or removes the controllers beside it. */
    @Override public void onSpeedChanged(float previousSpeed) {
        if (m_58900_().m_60734_() instanceof CrushingWheelBlock wheel)
            for (net.minecraft.core.Direction side : net.minecraft.core.Direction.values()) wheel.updateControllers(m_58900_(), f_58857_, f_58858_, side);
    }
}
