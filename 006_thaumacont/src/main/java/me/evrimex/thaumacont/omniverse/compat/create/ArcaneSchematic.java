/*
 * Placing thaumic blocks from a Create schematic: where a block of the same kind already stands,
 * its present state is kept rather than the schematic's, so a device keeps its facing and
 * settings. Create's printer has no state filters of its own here.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ArcaneSchematic
{
    private ArcaneSchematic() {}

    public static boolean hasStateFilters()
    {
        return false;
    }

    public static BlockState state(BlockEntity existing, BlockState state)
    {
        return existing != null && existing.m_58900_().m_60713_(state.m_60734_()) ? existing.m_58900_() : state;
    }
}
