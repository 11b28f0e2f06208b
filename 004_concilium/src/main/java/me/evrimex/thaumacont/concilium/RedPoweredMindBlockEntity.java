/*
 * The block entity of the redPoweredMind block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of the red-powered mind block, with no state of its own. It is bound to
 * ConciliumBlocks.RED_MIND_TILE.
 */
public class RedPoweredMindBlockEntity extends BlockEntity {
    /**
     * RED_MIND_TILE must be registered before any block entity is created, because get() throws
     * otherwise.
     */
    public RedPoweredMindBlockEntity(BlockPos pos, BlockState state) { super(ConciliumBlocks.RED_MIND_TILE.get(), pos, state); }
}
