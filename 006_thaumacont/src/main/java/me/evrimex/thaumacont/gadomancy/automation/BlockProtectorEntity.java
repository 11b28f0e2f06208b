/*
 * The block protector's block entity: an input-only reservoir of eight ordo fed from below with a
 * strong suction. Every ten ticks a powered protector spends one ordo to widen its range by one,
 * up to 15, and an unpowered one narrows by one; every 200 ticks keeping the range costs one ordo
 * ("saturation"), and without it the range falls. While its range is above 0 it is registered
 * with ProtectorEvents, which keeps mobs and explosions from harming the blocks within it.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaTankBlockEntity;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockProtectorEntity extends EssentiaTankBlockEntity {
    public static final int MAX_RANGE = 15;
    private int range, growth, saturation;

    public BlockProtectorEntity(BlockPos pos, BlockState state) {
        super(Gadomancy.PROTECTOR_BE.get(), pos, state);
        this.filter = order();
    }

    /** The aspect the protector takes. */
    public Aspect order() { return TCAspects.catalog().require("ordo"); }
    public int range() { return range; }

    @Override public int capacity() { return 8; }
    @Override public boolean connectable(Direction side) { return side == Direction.DOWN; }
    @Override public boolean canInput(Direction side) { return side == Direction.DOWN; }
    @Override public boolean canOutput(Direction side) { return false; }
    @Override public int suction(Direction side) { return canInput(side) && amount < capacity() ? 128 : 0; }
    @Override public int minimumSuction() { return 128; }

    public void tick() {
        pullFrom(Direction.DOWN);
        int before = range;
        if (++growth >= 10) {
            growth = 0;
            boolean powered = f_58857_.m_276867_(f_58858_);
            if (powered && range < MAX_RANGE && takeFromContainer(order(), 1)) range++;
            else if (!powered && range > 0) range--;
        }
        if (range > 0 && ++saturation >= 200) {
            saturation = 0;
            if (!takeFromContainer(order(), 1)) range--;
        }
        if (range > 0) ProtectorEvents.register(this);
        else if (before > 0) ProtectorEvents.unregister(this);
        if (range != before) {
            changed();
            f_58857_.m_46672_(f_58858_, m_58900_().m_60734_());
        }
    }

    @Override public void m_7651_() {
        super.m_7651_();
        ProtectorEvents.unregister(this);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        range = Math.max(0, Math.min(MAX_RANGE, tag.m_128451_("ProtectRange")));
        saturation = tag.m_128451_("Saturation");
        filter = order();
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("ProtectRange", range);
        tag.m_128405_("Saturation", saturation);
    }
}
