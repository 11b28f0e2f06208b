/*
 * Contract that lets a block allow or refuse greedy extraction for a given position and side.
 */
package me.evrimex.thaumacont.automagy.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface GreedyExtractionPermission {
    boolean allowGreedyExtraction(BlockPos position, Direction side);
}
