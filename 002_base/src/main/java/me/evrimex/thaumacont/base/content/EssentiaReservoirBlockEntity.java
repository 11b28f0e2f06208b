/*
 * A large tank of mixed essentia: up to 256 units of any aspects together. Tubes connect on every
 * side; it draws from them with a weak suction of 24 and gives back whichever aspect a neighbour
 * asks for, or its largest one.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.api.aspects.IAspectContainer;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Every aspect shares one AspectAmounts, and CAPACITY limits the sum over all aspects rather than
 * each aspect on its own.
 */
public class EssentiaReservoirBlockEntity extends BlockEntity implements EssentiaTransport, EssentiaSource, RevealedAspectContainer, IAspectContainer {
    public static final int CAPACITY = 256;
    private AspectAmounts stored = new AspectAmounts();

    public EssentiaReservoirBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.ESSENTIA_RESERVOIR_ENTITY.get(), pos, state); }

    public int amount() { return (int) stored.total(); }
    @Override public AspectAmounts revealedAspects() { return stored.copy(); }
    @Override public AspectList getAspects() { return AspectList.from(stored); }
    @Override public void setAspects(AspectList aspects) { stored = aspects.unwrap(); changed(); }
    @Override public boolean accepts(Aspect aspect) { return aspect != null; }
    /** Any aspect may fill what the others leave free. */
    @Override public int capacity(Aspect aspect) { return stored.amount(aspect) + Math.max(0, CAPACITY - amount()); }
    /** Stores what fits and returns the rest. */
    @Override public int addToContainer(Aspect aspect, int count) {
        if (count < 0) throw new IllegalArgumentException("Negative essentia");
        // Example: with 150 of one aspect and 50 of another, 56 units are free, so adding 80 of
        // any aspect stores 56 and returns 24. A null aspect stores nothing and returns the whole
        // count.
        int fitted = aspect == null ? 0 : Math.min(count, CAPACITY - amount());
        if (fitted > 0) { stored.add(aspect, fitted); changed(); }
        return count - fitted;
    }
    /**
     * A negative count is never contained, so takeFromContainer cannot be used to add essentia.
     */
    @Override public boolean contains(Aspect aspect, int count) { return count >= 0 && stored.amount(aspect) >= count; }
    @Override public boolean takeFromContainer(Aspect aspect, int count) {
        if (!contains(aspect, count)) return false;
        stored.remove(aspect, count); changed();
        return true;
    }

    @Override public boolean connectable(Direction side) { return true; }
    @Override public boolean canInput(Direction side) { return true; }
    @Override public boolean canOutput(Direction side) { return true; }
    /**
     * Pulls at 24 on every side while the total is below 256, then stops pulling entirely.
     */
    @Override public int suction(Direction side) { return amount() < CAPACITY ? 24 : 0; }
    @Override public Aspect suctionType(Direction side) { return null; }
    @Override public int minimumSuction() { return 24; }
    /**
     * Offers the first aspect in byAmount order, so a neighbour sees one aspect at a time even
     * when several are held.
     */
    @Override public Aspect essentiaType(Direction side) { return stored.isEmpty() ? null : stored.byAmount().get(0); }
    @Override public int essentiaAmount(Direction side) { Aspect largest = essentiaType(side); return largest == null ? 0 : stored.amount(largest); }
    @Override public int takeEssentia(Aspect aspect, int count, Direction side) {
        // The side is ignored and the result is capped by what is held: asking for 5 with 3 held
        // gives 3, and with none held gives 0.
        int taken = Math.min(count, stored.amount(aspect));
        return taken > 0 && takeFromContainer(aspect, taken) ? taken : 0;
    }
    /**
     * How much was taken is the count minus the leftover that addToContainer hands back.
     */
    @Override public int addEssentia(Aspect aspect, int count, Direction side) { return count - addToContainer(aspect, count); }

    /** Server tick: one unit in from each side's tube that pulls less than the reservoir does. */
    public void tick() {
        if (f_58857_.m_46467_() % 5 != 0) return;
        for (Direction side : Direction.values()) {
            // Rechecked on every side because each unit pulled can fill the last free space.
            if (amount() >= CAPACITY) return;
            EssentiaTransport pipe = me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.getConnectableTile(f_58857_, f_58858_, side);
            // Skips empty sides, other reservoirs, blocks that cannot output toward this one, and
            // neighbours pulling at 24 or more. A tube at suction 32, for example, keeps its
            // essentia.
            if (pipe == null || pipe instanceof EssentiaReservoirBlockEntity || !pipe.canOutput(side.m_122424_()) || pipe.suction(side.m_122424_()) >= suction(side)) continue;
            Aspect offered = pipe.essentiaType(side.m_122424_());
            // The unit is stored only when exactly one came out, so a failed take adds nothing.
            if (offered != null && pipe.takeEssentia(offered, 1, side.m_122424_()) == 1) addToContainer(offered, 1);
        }
    }

    /**
     * Marks the entity for saving and sends a block update with flags 3, so clients receive the
     * new amounts through the update tag.
     */
    private void changed() { m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); stored = AspectNbt.read(tag, TCAspects.catalog()).amounts(); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); AspectNbt.write(tag, stored); }
    /**
     * The update tag is the full saved data, so clients hold the same amounts as the server.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
