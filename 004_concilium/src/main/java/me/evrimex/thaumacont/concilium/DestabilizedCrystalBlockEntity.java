/*
 * The block entity of the destabilizedCrystal block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no data of its own. Its type comes from the CRYSTAL_TILE registry entry, which must
 * already be registered when the block creates one.
 */
public class DestabilizedCrystalBlockEntity extends BlockEntity {
    public DestabilizedCrystalBlockEntity(BlockPos pos, BlockState state) { super(ConciliumBlocks.CRYSTAL_TILE.get(), pos, state); }
}
