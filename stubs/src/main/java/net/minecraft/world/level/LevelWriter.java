// Stand-in for Minecraft's LevelWriter: changing blocks; called members only.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    boolean m_7471_(BlockPos pos, boolean moving);
    boolean m_7967_(net.minecraft.world.entity.Entity entity);
}
