/*
 * The essentia jar block: a small glass vessel whose block entity stores the essentia. Comparators
 * read how full it is; a jar label is applied by the label item, and a jar breaks into an item
 * that keeps its contents (TCItems' jar item reads the block entity's tag).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EssentiaJarBlock extends BaseEntityBlock {
    private static final VoxelShape SHAPE = m_49796_(3, 0, 3, 13, 12, 13);

    public EssentiaJarBlock() { super(BlockBehaviour.Properties.m_284310_().m_60978_(0.3f).m_60918_(SoundType.f_56744_).m_60955_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EssentiaJarBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, TCArcane.ESSENTIA_JAR_ENTITY.get(), (world, pos, block, jar) -> jar.tick());
    }
    @Override public boolean m_7278_(BlockState state) { return true; }
    /** 0 when empty, 15 when full, scaled between. */
    @Override public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof EssentiaJarBlockEntity jar && jar.amount() > 0 ? 1 + jar.amount() * 14 / jar.capacity() : 0;
    }
}
