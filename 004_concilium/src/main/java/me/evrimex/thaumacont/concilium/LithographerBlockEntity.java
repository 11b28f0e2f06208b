/*
 * The block entity of the lithographer block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores nothing of its own. It binds to the LITHOGRAPHER_TILE registry entry, which must be
 * registered before any lithographer is placed.
 */
public class LithographerBlockEntity extends BlockEntity {
    public LithographerBlockEntity(BlockPos pos, BlockState state) { super(ConciliumBlocks.LITHOGRAPHER_TILE.get(), pos, state); }
}
