/*
 * Supplies essentia bookkeeping on top of getAspects and setAspects. Every change unwraps the
 * AspectList, edits the AspectAmounts, then writes a rebuilt list back through setAspects.
 * Implementors therefore only store and return the list and decide accepts and capacity.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.EssentiaSource;
import me.evrimex.thaumacont.base.content.RevealedAspectContainer;

public interface IAspectContainer extends EssentiaSource, RevealedAspectContainer {
    AspectList getAspects();
    void setAspects(AspectList aspects);
    boolean accepts(Aspect aspect);
    /**
     * A per-aspect limit; addToContainer caps the stored amount of that aspect at this value.
     */
    int capacity(Aspect aspect);
    @Override
    default AspectAmounts revealedAspects() {
        return getAspects().unwrap();
    }

    @Override
    default boolean contains(Aspect aspect, int amount) {
        return amount >= 0 && getAspects().unwrap().amount(aspect) >= amount;
    }
    /**
     * A negative amount, or a reduce call that reports false, returns false without writing
     * anything back. Entries that drop to zero are removed before the list is rebuilt.
     */
    @Override
    default boolean takeFromContainer(Aspect aspect, int amount) {
        if (amount < 0) {return false;}
        AspectAmounts values = getAspects().unwrap();
        if (!values.reduce(aspect, amount)) {return false;}
        if (values.amount(aspect) == 0) {values.remove(aspect);}
        setAspects(AspectList.from(values));
        return true;
    }

    /**
     * Returns the amount refused, not the amount stored: an unaccepted aspect gives back the full
     * amount. Example: capacity 50 holding 45, adding 10 stores 5 and returns 5.
     */
    default int addToContainer(Aspect aspect, int amount) {
        if (amount < 0) {throw new IllegalArgumentException("Negative transfer");}
        if (!accepts(aspect)) {return amount;}
        AspectAmounts values = getAspects().unwrap();
        int accepted = Math.min(amount, Math.max(0, capacity(aspect) - values.amount(aspect)));
        if (accepted > 0) {
            values.add(aspect, accepted);
            setAspects(AspectList.from(values));
        }
        return amount - accepted;
    }
}
