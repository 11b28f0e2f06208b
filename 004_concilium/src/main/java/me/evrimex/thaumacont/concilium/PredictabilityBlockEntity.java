/*
 * The block entity of the predictability block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of the predictability block, with no state of its own. It is bound to
 * ConciliumBlocks.HEX_TILE.
 */
public class PredictabilityBlockEntity extends BlockEntity {
    /**
     * HEX_TILE must already be registered when this runs, because get() on an unfilled
     * RegistryObject throws.
     */
    public PredictabilityBlockEntity(BlockPos pos, BlockState state) { super(ConciliumBlocks.HEX_TILE.get(), pos, state); }
}
