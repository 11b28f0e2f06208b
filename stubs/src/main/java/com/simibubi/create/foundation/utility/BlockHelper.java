// Stand-in for Create's BlockHelper; called members only.
package com.simibubi.create.foundation.utility;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockHelper {
    /** Places a schematic's block and loads its saved block entity data, if any. */
    public static void placeSchematicBlock(Level level, BlockState state, BlockPos target, ItemStack stack, CompoundTag data) {
        level.m_7731_(target, state, 3);
        BlockEntity tile = level.m_7702_(target);
        if (data != null && tile != null) tile.m_142466_(data);
    }
}
