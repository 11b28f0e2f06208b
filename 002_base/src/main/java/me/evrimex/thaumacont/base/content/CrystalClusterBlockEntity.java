/*
 * Block entity with no state of its own, created by CrystalClusterBlock for every cluster under
 * the CRYSTAL_CLUSTER_ENTITY type.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CrystalClusterBlockEntity extends BlockEntity {
    public CrystalClusterBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.CRYSTAL_CLUSTER_ENTITY.get(), pos, state); }
}
