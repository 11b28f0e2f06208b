/*
 * A convenient essentia tube (plain, filter or restrictor): a base tube block whose block entity
 * moves essentia by its servos (ConvenientTubeBlockEntity) rather than by suction.
 */
package me.evrimex.thaumacont.omniverse.content;

import me.evrimex.thaumacont.base.content.EssentiaTubeBlock;
import me.evrimex.thaumacont.base.content.EssentiaTubeFlow;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ConvenientTubeBlock extends EssentiaTubeBlock
{
    public ConvenientTubeBlock(EssentiaTubeFlow.Kind kind)
    {
        super(kind);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state)
    {
        return new ConvenientTubeBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type)
    {
        return level.f_46443_ ? null : m_152132_(type, ModernAlchemy.CONVENIENT_TUBE_ENTITY.get(), (world, pos, block, tube) -> tube.tick());
    }
}
