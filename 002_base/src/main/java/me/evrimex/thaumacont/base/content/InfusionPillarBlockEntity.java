/*
 * The lower half of an infusion pillar; it keeps no state of its own and exists so that the
 * pillar is drawn as one piece over both blocks.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class InfusionPillarBlockEntity extends BlockEntity {
    public InfusionPillarBlockEntity(BlockPos pos, BlockState state) { this(TCArcane.INFUSION_PILLAR_ENTITY.get(), pos, state); }
    public InfusionPillarBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
}
