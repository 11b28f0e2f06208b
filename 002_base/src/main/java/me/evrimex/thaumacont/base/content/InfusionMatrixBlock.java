/*
 * The runic matrix that hovers over the center pedestal of an infusion altar. Its block entity
 * runs the infusion once a wand wakes it; the block only ticks it.
 */
package me.evrimex.thaumacont.base.content;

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

public class InfusionMatrixBlock extends BaseEntityBlock {
    public InfusionMatrixBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 20).m_60918_(SoundType.f_56742_).m_60999_().m_60955_().m_60953_(state -> 7)); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new InfusionMatrixBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, TCArcane.INFUSION_MATRIX_ENTITY.get(), (world, pos, block, matrix) -> matrix.tick());
    }
}
