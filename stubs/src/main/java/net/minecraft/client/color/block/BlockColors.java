// Stand-in for Minecraft's BlockColors: the tint handlers of blocks; called members only.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    /** getColor: the tint of a state at a position, or -1 for a block without a handler. */
    public int m_92577_(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.m_60734_());
        return color == null ? -1 : color.m_92566_(state, level, pos, tintIndex);
    }
}
