/*
 * Contract for a holder of smelted essentia: it reports its contents and extracts with simulation,
 * and it may override the alembic limit and export interval defaults.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

public interface EssentiaSmelter {
    AspectAmounts smeltedAspects();

    int extractSmelted(Aspect aspect, int amount, boolean simulate);

    default int alembicLimit() { return 5; }

    default int exportInterval() { return 40; }
}
