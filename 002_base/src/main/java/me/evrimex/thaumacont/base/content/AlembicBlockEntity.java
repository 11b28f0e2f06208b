/*
 * An alembic stacked above an alchemy furnace: the furnace distils essentia up into it, and tubes
 * on its sides draw the essentia out. It holds up to 32 of one aspect; a label fixes the aspect and
 * sits on the face it was put on, which no tube connects to.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class AlembicBlockEntity extends EssentiaTankBlockEntity {
    public static final int CAPACITY = 32;

    public AlembicBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.ALEMBIC_ENTITY.get(), pos, state); }

    @Override public int capacity() { return CAPACITY; }
    @Override public boolean connectable(Direction side) { return side.m_122434_().m_122479_() && side != facing; }
    @Override public boolean canInput(Direction side) { return false; }
    @Override public boolean canOutput(Direction side) { return connectable(side); }
    @Override public int suction(Direction side) { return 0; }
    @Override public int minimumSuction() { return 0; }
}
