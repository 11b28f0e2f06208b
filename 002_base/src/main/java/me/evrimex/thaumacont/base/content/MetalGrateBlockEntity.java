/*
 * The metal grate's block entity. The grate keeps whether it is closed in its block state, so this
 * entity holds nothing of its own; it marks the grate as a device for those that look for one.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MetalGrateBlockEntity extends BlockEntity {
    public MetalGrateBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.METAL_GRATE_ENTITY.get(), pos, state); }
}
