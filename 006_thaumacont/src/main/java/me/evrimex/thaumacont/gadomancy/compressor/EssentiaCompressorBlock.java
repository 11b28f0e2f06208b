/*
 * The essentia compressor: a store of one aspect's essentia, open to tubes and jars on every side.
 */
package me.evrimex.thaumacont.gadomancy.compressor;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block half of the compressor: it ticks its store on the server and reports the fill level to
 * comparators.
 */
public class EssentiaCompressorBlock extends BaseEntityBlock {
    public EssentiaCompressorBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56743_).m_60955_()); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EssentiaCompressorEntity(pos, state); }
    /**
     * The ticker exists only on the server; the client gets none.
     */
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, Gadomancy.COMPRESSOR_BE.get(), (world, pos, block, compressor) -> compressor.tick());
    }
    /**
     * Comparators may read this block.
     */
    @Override public boolean m_7278_(BlockState state) { return true; }
    @Override public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Empty gives 0; otherwise 1 plus amount × 14 / capacity, computed in long. For example, 1
        // of 1024 gives 1, 512 of 1024 gives 8, and 1024 of 1024 gives 15.
        return level.m_7702_(pos) instanceof EssentiaCompressorEntity c && c.amount() > 0 ? 1 + (int) ((long) c.amount() * 14 / c.capacity()) : 0;
    }
}
