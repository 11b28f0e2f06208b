/*
 * The dimension lure: while enabled (no redstone signal), nether creatures spawned by a
 * Nethermind within a rune's lure distance are drawn toward it; the renderer shows its glow.
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class DimensionLureBlockEntity extends InventoryBlockEntity {
    public DimensionLureBlockEntity(BlockPos pos, BlockState state) {
        super(Content.DIMENSION_LURE_TILE.get(), pos, state, 0);
    }

    public boolean enabled() {
        return !powered();
    }
}
