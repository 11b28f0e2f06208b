/*
 * The vortex stabilizer: once a second it makes every vortex beside it stable.
 */
package me.evrimex.thaumacont.horizons.plane;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class VortexStabilizerEntity extends BlockEntity {
    public VortexStabilizerEntity(BlockPos pos, BlockState state) {
        super(Horizons.VORTEX_STABILIZER_ENTITY.get(), pos, state);
    }

    public void tick() {
        // Every stabilizer acts on the same ticks (0, 20, 40 …), so a vortex placed just after one
        // of them waits up to 19 ticks.
        if (f_58857_.m_46467_() % 20 != 0) return;
        // All six neighbours are checked; stabilize returns early on a vortex that is already
        // stable, so it is not marked changed again.
        for (Direction side : Direction.values())
            if (f_58857_.m_7702_(f_58858_.m_121945_(side)) instanceof VortexEntity vortex) vortex.stabilize();
    }
}
