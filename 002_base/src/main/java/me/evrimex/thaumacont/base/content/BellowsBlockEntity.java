/*
 * The bellows' block entity; it only keeps the bellows' breathing in time for its renderer.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BellowsBlockEntity extends BlockEntity {
    public BellowsBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.BELLOWS_ENTITY.get(), pos, state); }
    /** How far the bellows are drawn in at this moment, 0 to 1. */
    public float inflation(float partialTick) {
        long time = f_58857_ == null ? 0 : f_58857_.m_46467_();
        return (float) (0.5 + 0.5 * Math.sin((time + partialTick) * Math.PI / 20));
    }
}
