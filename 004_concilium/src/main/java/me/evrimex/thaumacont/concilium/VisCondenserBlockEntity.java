/*
 * The block entity of the visCondenser block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VisCondenserBlockEntity extends BlockEntity implements CondenserReceiver {
    public VisCondenserBlockEntity(BlockPos pos, BlockState state) { super(ConciliumBlocks.CONDENSER_TILE.get(), pos, state); }

    private int crystals;

    /** Takes in a destabilized crystal: the crystal block goes, and the condenser counts it. */
    @Override public boolean receiveCrystal(DestabilizedCrystalBlockEntity crystal) {
        // Refuses when this entity has no level yet or the crystal sits in another level; false
        // tells the caller nothing was taken.
        if (f_58857_ == null || crystal.m_58904_() != f_58857_) return false;
        // The crystal's block is removed before counting, so a crystal received once cannot be
        // counted again.
        f_58857_.m_7471_(crystal.m_58899_(), false);
        crystals++;
        // Marks the entity changed so the new count is written when the chunk is saved.
        m_6596_();
        return true;
    }

    public int crystals() { return crystals; }

    /**
     * A tag without "Crystals" reads as 0, so a fresh condenser starts empty.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); crystals = tag.m_128451_("Crystals"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("Crystals", crystals); }
}
