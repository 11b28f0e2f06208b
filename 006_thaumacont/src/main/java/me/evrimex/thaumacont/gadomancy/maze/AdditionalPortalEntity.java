/*
 * An additional eldritch portal's opening: it counts up to 30 ticks and is open from then on.
 */
package me.evrimex.thaumacont.gadomancy.maze;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tracks how far an additional portal has opened: the block's ticker calls tick once per game
 * tick, and the block lets players through only once open() is true, 30 ticks after the count
 * starts. The count is saved under "Opening" and also goes into the tag sent to clients.
 */
public class AdditionalPortalEntity extends BlockEntity {
    public static final int OPEN = 30;
    private int opening;

    public AdditionalPortalEntity(BlockPos pos, BlockState state) { super(Gadomancy.PORTAL_BE.get(), pos, state); }

    public int opening() { return opening; }
    public boolean open() { return opening >= OPEN; }
    /**
     * Counting stops at OPEN, so the saved value stays at 30 from then on and the portal never
     * closes again.
     */
    public void tick() { if (opening < OPEN) opening++; }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); opening = tag.m_128451_("Opening"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("Opening", opening); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
