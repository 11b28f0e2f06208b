/*
 * The essentia reservoir block, whose block entity holds a large mixed store of essentia.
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

/**
 * Only a shell: the reservoir's storage, suction and tube exchange all live in
 * EssentiaReservoirBlockEntity.
 */
public class EssentiaReservoirBlock extends BaseEntityBlock {
    /**
     * Hardness 3 and blast resistance 10, with occlusion turned off so that faces behind the block
     * are still drawn.
     */
    public EssentiaReservoirBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56743_).m_60955_()); }
    /**
     * BaseEntityBlock draws nothing by default, so MODEL is needed for the block's own baked model
     * to appear.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EssentiaReservoirBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker, and the helper gives none when the requested type is not
        // the reservoir's own entity type.
        return level.f_46443_ ? null : m_152132_(type, TCArcane.ESSENTIA_RESERVOIR_ENTITY.get(), (world, pos, block, reservoir) -> reservoir.tick());
    }
}
