/*
 * Something essentia can be drawn from one unit at a time, such as a jar or an alembic, as
 * EssentiaSources finds them for the infusion matrix and other consumers.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;

public interface EssentiaSource {
    /** Whether at least amount of the aspect is held. */
    boolean contains(Aspect aspect, int amount);
    /** Takes exactly amount of the aspect, or nothing and false. */
    boolean takeFromContainer(Aspect aspect, int amount);
}
