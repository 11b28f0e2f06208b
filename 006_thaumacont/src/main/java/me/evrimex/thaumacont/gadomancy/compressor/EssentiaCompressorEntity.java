/*
 * The essentia compressor's store: 1024 points of one aspect, four times as much above an ancient
 * pedestal that holds a darkness element. Every fifth tick it draws a point from each side whose
 * tube or jar offers its aspect with less suction than its own strong 128.
 */
package me.evrimex.thaumacont.gadomancy.compressor;

import me.evrimex.thaumacont.base.content.EssentiaTankBlockEntity;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.item.DarknessElementItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class EssentiaCompressorEntity extends EssentiaTankBlockEntity {
    public static final int CAPACITY = 1024;

    public EssentiaCompressorEntity(BlockPos pos, BlockState state) { super(Gadomancy.COMPRESSOR_BE.get(), pos, state); }

    /** Whether the compressor stands on an ancient pedestal with a darkness element. */
    public boolean empowered() {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_.m_7495_()) instanceof AncientPedestalEntity pedestal
                && pedestal.m_8020_(0).m_41720_() instanceof DarknessElementItem;
    }

    @Override public int capacity() { return empowered() ? 4 * CAPACITY : CAPACITY; }
    @Override public boolean connectable(Direction side) { return true; }
    @Override public boolean canInput(Direction side) { return true; }
    @Override public boolean canOutput(Direction side) { return true; }
    @Override public int suction(Direction side) { return amount < capacity() ? 128 : 0; }

    public void tick() {
        if (f_58857_.m_46467_() % 5 != 0) return;
        for (Direction side : Direction.values()) pullFrom(side);
    }
}
