/*
 * Common contract for essentia storage: contents, per-aspect capacity, and insert or extract with
 * a simulate flag. Each transfer call returns the amount it moved.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

public interface IEssentiaStorage {
    AspectAmounts contents();
    /** Maximum reported capacity for the specified canonical aspect. */
    int capacity(Aspect aspect);
    /** Largest of the stored total and any single aspect's capacity, capped at Integer.MAX_VALUE. */
    default int totalCapacity() {
        long capacity = contents().total();
        for (Aspect aspect : TCAspects.catalog().all()) capacity = Math.max(capacity, capacity(aspect));
        return (int) Math.min(Integer.MAX_VALUE, capacity);
    }
    /**
     * The adapters in EssentiaStorageApi return a value within 0..amount and leave contents
     * unchanged when simulate is true.
     */
    int insert(Aspect aspect, int amount, boolean simulate);
    int extract(Aspect aspect, int amount, boolean simulate);
}
