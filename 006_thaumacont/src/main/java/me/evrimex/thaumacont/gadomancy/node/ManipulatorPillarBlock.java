/*
 * A pillar of the node manipulator: a pillar with a pillar top on it stands at each of the four
 * corners around the manipulator.
 */
package me.evrimex.thaumacont.gadomancy.node;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ManipulatorPillarBlock extends BaseEntityBlock {
    public final boolean top;

    public ManipulatorPillarBlock(boolean top) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56742_).m_60955_());
        this.top = top;
    }

    @Override public RenderShape m_7514_(BlockState state) { return top ? RenderShape.MODEL : RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return top ? null : new PillarEntity(pos, state); }

    /** Whether a whole pillar, a pillar under a pillar top, stands at the position. */
    public static boolean complete(net.minecraft.world.level.Level level, BlockPos pos) {
        Block lower = level.m_8055_(pos).m_60734_(), upper = level.m_8055_(pos.m_7494_()).m_60734_();
        return lower instanceof ManipulatorPillarBlock a && !a.top && upper instanceof ManipulatorPillarBlock b && b.top;
    }

    /** The pillar's block entity, which its renderer draws. */
    public static class PillarEntity extends BlockEntity {
        public PillarEntity(BlockPos pos, BlockState state) { super(Gadomancy.PILLAR_BE.get(), pos, state); }
    }
}
