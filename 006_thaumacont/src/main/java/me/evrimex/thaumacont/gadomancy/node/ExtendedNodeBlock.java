/*
 * A growing aura node: an aura node whose block entity also grows.
 */
package me.evrimex.thaumacont.gadomancy.node;

import me.evrimex.thaumacont.base.content.AuraNodeBlock;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Replaces the plain node's block entity with the growing node's and ticks it on both sides. The
 * entity's tick runs the ordinary node tick first, then its growth step, which returns early on
 * the client.
 */
public class ExtendedNodeBlock extends AuraNodeBlock {
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ExtendedNodeEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is handed out only when the requested type is the growing node's type, so any
        // other block entity here is not ticked.
        return m_152132_(type, Gadomancy.EXTENDED_NODE_BE.get(), (world, pos, block, node) -> node.tick());
    }
}
