/*
 * Declares one query that infusion code can ask a block: whether it stabilises an infusion at that
 * position.
 */
package me.evrimex.thaumacont.base.api.crafting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/// Blocks that can stabilise an infusion.
public interface IInfusionStabiliser {
    boolean canStabiliseInfusion(Level level, BlockPos pos);
}
