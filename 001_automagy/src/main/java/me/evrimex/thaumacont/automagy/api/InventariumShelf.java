/*
 * Contract for blocks that report how many inventarium slots they provide for a given state, level
 * and position.
 */
package me.evrimex.thaumacont.automagy.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public interface InventariumShelf {
    int inventariumSlots(BlockState state, BlockGetter level, BlockPos position);
}
