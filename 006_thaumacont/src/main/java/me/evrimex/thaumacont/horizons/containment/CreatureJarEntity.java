/*
 * A set-down creature jar and the creature it holds, if any.
 */
package me.evrimex.thaumacont.horizons.containment;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class CreatureJarEntity extends BlockEntity {
    /**
     * Holds the saved creature tag, or null while the jar is empty. The block reads, sets and
     * clears it.
     */
    private CompoundTag creature;

    public CreatureJarEntity(BlockPos pos, BlockState state) {
        super(Horizons.CREATURE_JAR_ENTITY.get(), pos, state);
    }

    public CompoundTag creature() { return creature; }

    public void creature(CompoundTag saved) {
        creature = saved;
        // Marks the block entity changed so the new creature, or its absence, is saved with the
        // chunk.
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An empty jar writes no Creature key. Loading treats a missing key as empty, so the null
        // state survives a save and reload.
        if (creature != null) tag.m_128365_("Creature", creature);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        creature = tag.m_128441_("Creature") ? tag.m_128469_("Creature") : null;
    }
}
