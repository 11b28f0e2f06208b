// Stand-in for Create's ArmInteractionPoint: one block a mechanical arm works with; called members only.
package com.simibubi.create.content.kinetics.mechanicalArm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ArmInteractionPoint {
    protected final ArmInteractionPointType type;
    protected final Level level;
    protected final BlockPos pos;
    protected BlockState cachedState;

    public ArmInteractionPoint(ArmInteractionPointType type, Level level, BlockPos pos, BlockState state) {
        this.type = type; this.level = level; this.pos = pos; this.cachedState = state;
    }
}
