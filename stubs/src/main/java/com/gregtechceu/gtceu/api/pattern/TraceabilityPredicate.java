// Stand-in for GregTech CEu's TraceabilityPredicate: what a pattern position accepts, with count limits; called members only.
package com.gregtechceu.gtceu.api.pattern;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class TraceabilityPredicate {
    private final Predicate<BlockState> test;
    private int minGlobal = -1, exact = -1;

    public TraceabilityPredicate(Predicate<BlockState> test) { this.test = test; }

    public boolean test(BlockState state) { return test.test(state); }
    public TraceabilityPredicate setMinGlobalLimited(int min) { minGlobal = min; return this; }
    public TraceabilityPredicate setExactLimit(int count) { exact = count; return this; }
    public TraceabilityPredicate or(TraceabilityPredicate other) { return new TraceabilityPredicate(test.or(other.test)); }
}
