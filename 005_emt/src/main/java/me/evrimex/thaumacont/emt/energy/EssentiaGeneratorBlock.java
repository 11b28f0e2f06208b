/*
 * An essentia generator block for one aspect; its block entity burns that aspect's essentia from
 * the jars around it into EU.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EssentiaGeneratorBlock extends BaseEntityBlock {
    /** The tag of the aspect this generator burns, e.g. "potentia". */
    public final String aspect;

    public EssentiaGeneratorBlock(String aspect) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 10.0F));
        this.aspect = aspect;
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EssentiaGeneratorBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, ElectroMagicTools.GENERATOR_BE.get(), (world, pos, block, generator) -> generator.tick());
    }
}
