/*
 * The soul extractor block: creatures standing on it are drained of their souls.
 */
package me.evrimex.thaumacont.horizons.soul;

import me.evrimex.thaumacont.horizons.Horizons;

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
 * Creates a SoulExtractorEntity and runs it only on the server; it has no use handler or items.
 */
public final class SoulExtractorBlock extends BaseEntityBlock {
    public SoulExtractorBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 10.0F).m_60918_(SoundType.f_56742_));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Uses its static block model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SoulExtractorEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The entity's tick acts only once every 20 game ticks, though the ticker calls it on each
        // tick.
        return level.f_46443_ ? null : m_152132_(type, Horizons.SOUL_EXTRACTOR_ENTITY.get(), (world, pos, blockState, device) -> device.tick());
    }
}
