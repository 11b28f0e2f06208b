// Stand-in for Minecraft's LevelAccessor: read and write access to a level; called members only.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, LevelWriter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    boolean m_7471_(BlockPos pos, boolean moving);
    default boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }
    boolean m_46953_(BlockPos pos, boolean drop, net.minecraft.world.entity.Entity breaker);
    long m_8044_();
    net.minecraft.world.Difficulty m_46791_();
    net.minecraft.util.RandomSource m_213780_();
}
