/*
 * The block entity of the void around the Outer Lands, kept for the renderer that draws the
 * starfield on its faces.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EldritchVoidBlockEntity extends BlockEntity {
    public EldritchVoidBlockEntity(BlockPos pos, BlockState state) { super(TCEldritch.VOID_ENTITY.get(), pos, state); }
}
