/*
 * Greatwood or silverwood leaves: leaves that let light through and, far from any log, decay on
 * their random ticks.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MagicalLeavesBlock extends Block {
    private final boolean silver;

    public MagicalLeavesBlock(boolean silver) { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50050_).m_60977_().m_60953_(state -> silver ? 7 : 0)); this.silver = silver; }
    public boolean silver() { return silver; }
    /** Decays when no log of the mod's trees is within four blocks. */
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        for (BlockPos near : BlockPos.m_121940_(pos.m_7918_(-4, -4, -4), pos.m_7918_(4, 4, 4)))
            if (level.m_8055_(near).m_60734_() instanceof MagicalLogBlock) return;
        Block.m_49892_(state, level, pos, null);
        level.m_7471_(pos, false);
    }
}
