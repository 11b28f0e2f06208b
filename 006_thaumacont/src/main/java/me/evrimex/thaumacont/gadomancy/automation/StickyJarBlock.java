/*
 * A sticky jar: an essentia jar that hangs on the face of the block it was set against. Its block
 * entity knows that face; the jar breaks into its item with contents, label and the sticky mark
 * (the essentia jar's drop, through the block entity's asItem).
 */
package me.evrimex.thaumacont.gadomancy.automation;

import me.evrimex.thaumacont.base.content.EssentiaJarBlock;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class StickyJarBlock extends EssentiaJarBlock {
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new StickyJarBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, Gadomancy.STICKY_BE.get(), (world, pos, block, jar) -> jar.tick());
    }
}
