/*
 * Holds essentia up to one capacity shared across all aspects, accepting only aspects that pass
 * the filter. The changed callback runs after each insert or extract that actually moves essentia.
 * contents returns a copy. save and load go through AspectNbt, and load validates everything
 * before it replaces the stored amounts.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.Objects;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Finite, filtered essentia store with strict persistence. */
public class EssentiaBuffer implements IEssentiaStorage {
    private final int limit;
    private final Predicate<Aspect> filter;
    private final Runnable changed;
    private AspectAmounts values = new AspectAmounts();

    public EssentiaBuffer(int capacity, Predicate<Aspect> filter, Runnable changed) {
        if (capacity < 1) throw new IllegalArgumentException("Positive capacity required");
        this.limit = capacity; this.filter = Objects.requireNonNull(filter);
        this.changed = Objects.requireNonNull(changed);
    }

    @Override public AspectAmounts contents() { return values.copy(); }
    @Override public int totalCapacity() { return limit; }
    @Override public int capacity(Aspect aspect) {
        // Free space is shared, so an aspect's capacity is what it already holds plus what is
        // left: limit 100, total 70 and 20 of this aspect gives 50.
        return filter.test(aspect) ? values.amount(aspect) + (int) (limit - values.total()) : 0;
    }
    private static void check(Aspect aspect, int amount) {
        Objects.requireNonNull(aspect);
        if (amount < 0) throw new IllegalArgumentException("Negative transfer");
    }

    @Override public int insert(Aspect aspect, int amount, boolean simulate) {
        check(aspect, amount);
        if (!filter.test(aspect)) return 0;
        // Only free space limits insertion: with limit 10 and 8 held, inserting 5 accepts 2.
        int accepted = (int) Math.min(amount, limit - values.total());
        if (!simulate && accepted > 0) { values.add(aspect, accepted); changed.run(); }
        return accepted;
    }

    /**
     * Extraction does not consult the filter, so any held aspect can be taken out. A simulated
     * call or a zero result leaves both the state and the callback untouched.
     */
    @Override public int extract(Aspect aspect, int amount, boolean simulate) {
        check(aspect, amount);
        int taken = Math.min(amount, values.amount(aspect));
        if (!simulate && taken > 0) { values.remove(aspect, taken); changed.run(); }
        return taken;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        AspectNbt.write(tag, values);
        return tag;
    }

    /** Rejects negative, invalid, or over-capacity persisted values. */
    public void load(CompoundTag tag) {
        // Negative amounts are checked on the raw list of compound entries, before decoding.
        for (Tag entry : tag.m_128437_("Aspects", 10))
            if (((CompoundTag) entry).m_128451_("amount") < 0)
                throw new IllegalArgumentException("Negative persisted essentia");
        AspectNbt.ReadResult decoded = AspectNbt.read(tag, TCAspects.catalog());
        if (!decoded.problems().isEmpty()) throw new IllegalArgumentException("Invalid buffer data: " + decoded.problems());
        AspectAmounts result = decoded.amounts();
        if (result.total() > limit || result.view().values().stream().anyMatch(n -> n < 0))
            throw new IllegalArgumentException("Buffer data exceeds capacity");
        // values is replaced only after every check passes, so a rejected load keeps the previous
        // contents; a successful load does not run the changed callback.
        values = result.copy();
    }
}
