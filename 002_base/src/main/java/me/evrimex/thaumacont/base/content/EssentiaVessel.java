/*
 * A store of a single aspect up to a capacity, as jars and alembics are. addToContainer returns
 * what did not fit.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;

public interface EssentiaVessel extends EssentiaSource {
    /** The held aspect, or null when empty. */
    Aspect aspect();
    int amount();
    int capacity();
    boolean accepts(Aspect aspect);
    /** Whether a phial may be filled from or emptied into it. */
    default boolean acceptsPhials() { return true; }
    int addToContainer(Aspect aspect, int amount);
}
