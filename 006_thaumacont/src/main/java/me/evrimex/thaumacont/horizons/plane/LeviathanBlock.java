/*
 * A plain block built with m_60913_(10f, 10f) whose only behaviour is a random particle effect:
 * m_214162_ may spawn at most one particle per uncovered face on each call.
 */
package me.evrimex.thaumacont.horizons.plane;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class LeviathanBlock extends Block {
    public LeviathanBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(10f, 10f));
    }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Each of the six faces gets an independent 1 in 10 chance, and only when the neighbour on
        // that side fails m_60804_.
        for (Direction direction : Direction.values()) {
            if (random.m_188503_(10) == 0 && !level.m_8055_(pos.m_121945_(direction)).m_60804_(level, pos.m_121945_(direction))) {
                double x = pos.m_123341_() + random.m_188500_();
                double y = pos.m_123342_() + random.m_188500_();
                double z = pos.m_123343_() + random.m_188500_();
                // The coordinate on the face's axis is pinned just outside the face: 0.5 plus the
                // step times 0.5625 lands 0.0625 past the edge. Facing up at y 64 this gives
                // 65.0625, while the other two coordinates stay random within the block.
                if (direction.m_122434_() == Direction.Axis.X) x = pos.m_123341_() + 0.5 + direction.m_122429_() * 0.5625;
                if (direction.m_122434_() == Direction.Axis.Y) y = pos.m_123342_() + 0.5 + direction.m_122430_() * 0.5625;
                if (direction.m_122434_() == Direction.Axis.Z) z = pos.m_123343_() + 0.5 + direction.m_122431_() * 0.5625;
                // The particle is spawned with zero velocity.
                level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0, 0);
            }
        }
    }
}
