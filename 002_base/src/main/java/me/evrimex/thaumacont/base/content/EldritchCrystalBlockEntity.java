/*
 * The block entity of an eldritch crystal, kept for the renderer that draws the crystal's spikes.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EldritchCrystalBlockEntity extends BlockEntity {
    public EldritchCrystalBlockEntity(BlockPos pos, BlockState state) { super(TCEldritch.CRYSTAL_ENTITY.get(), pos, state); }
}
