/*
 * The fluid a concilium crucible holds: an amount up to CAPACITY, saved with the block, and the
 * height of its surface for the renderer.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ConciliumCrucibleBlockEntity extends BlockEntity {
    public static final int CAPACITY = 1000;
    private int amount;

    public ConciliumCrucibleBlockEntity(BlockPos pos, BlockState state) {
        super(state.m_60734_() instanceof ConciliumCrucibleBlock c && c.flesh ? ConciliumBlocks.FLESH_CRUCIBLE_TILE.get() : ConciliumBlocks.QUICKSILVER_CRUCIBLE_TILE.get(), pos, state);
    }

    public int amount() { return amount; }

    public boolean flesh() { return m_58900_().m_60734_() instanceof ConciliumCrucibleBlock c && c.flesh; }

    /** The surface between 0.3 (empty) and 0.9 (full) of the block's height. */
    public float fluidHeight() { return 0.3F + 0.6F * amount / CAPACITY; }

    /** Adds up to units; returns how many went in. */
    public int fill(int units) {
        int added = Math.min(units, CAPACITY - amount);
        amount += added;
        if (added > 0) m_6596_();
        return added;
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); amount = tag.m_128451_("Amount"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("Amount", amount); }
}
