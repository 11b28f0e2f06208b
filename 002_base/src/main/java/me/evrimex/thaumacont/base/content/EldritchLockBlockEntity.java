/*
 * The lock of an eldritch vault door. Once opened with a runed tablet it counts down and then
 * clears the door barriers and frame around it, opening the way.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EldritchLockBlockEntity extends BlockEntity {
    private int count = -1;

    public EldritchLockBlockEntity(BlockPos pos, BlockState state) { super(TCEldritch.LOCK_ENTITY.get(), pos, state); }

    public boolean opening() { return count >= 0; }
    /** Starts opening; false when it already is. */
    public boolean unlock() { if (count >= 0) return false; count = 0; m_6596_(); return true; }
    public int count() { return count; }

    public void tick() {
        if (count < 0 || f_58857_.f_46443_) return;
        if (++count < 50) return;
        for (BlockPos near : BlockPos.m_121940_(f_58858_.m_7918_(-2, -2, -2), f_58858_.m_7918_(2, 2, 2))) {
            BlockState state = f_58857_.m_8055_(near);
            if (state.m_60734_() instanceof EldritchDoorBarrierBlock || state.m_60713_(TCEldritch.DOOR_FRAME.get())) f_58857_.m_7731_(near, Blocks.f_50016_.m_49966_(), 3);
        }
        f_58857_.m_7731_(f_58858_, Blocks.f_50016_.m_49966_(), 3);
    }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); count = tag.m_128441_("Count") ? tag.m_128451_("Count") : -1; }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("Count", count); }
}
