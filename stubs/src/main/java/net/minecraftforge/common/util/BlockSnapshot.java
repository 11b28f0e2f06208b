// Stand-in for Forge's BlockSnapshot: one block position of a level that a placement concerns; called members only.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;

    private net.minecraft.world.level.block.state.BlockState replaced;

    private BlockSnapshot(LevelAccessor level, BlockPos pos) { this.level = level; this.pos = pos.m_7949_(); this.replaced = level.m_8055_(this.pos); }
    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) { return new BlockSnapshot(level, pos); }
    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    /** Puts back the block that stood here when the snapshot was taken. */
    public boolean restore(boolean force, boolean notifyNeighbors) { return level.m_7731_(pos, replaced, notifyNeighbors ? 3 : 2); }
}
