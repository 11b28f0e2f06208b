// Stand-in for GregTech CEu's Predicates: the usual pattern predicates; parts are matched by their block, which this stand-in does not know, so ability predicates accept none; called members only.
package com.gregtechceu.gtceu.api.pattern;

import java.util.Set;

import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import net.minecraft.world.level.block.Block;

public final class Predicates {
    private Predicates() {}

    public static TraceabilityPredicate blocks(Block... blocks) { Set<Block> set = Set.of(blocks); return new TraceabilityPredicate(state -> set.contains(state.m_60734_())); }
    public static TraceabilityPredicate controller(TraceabilityPredicate predicate) { return predicate; }
    public static TraceabilityPredicate abilities(PartAbility... abilities) { return new TraceabilityPredicate(state -> false); }
    public static TraceabilityPredicate ability(PartAbility ability, int... tiers) { return new TraceabilityPredicate(state -> false); }
    public static TraceabilityPredicate autoAbilities(GTRecipeType[] types, boolean maintenance, boolean muffler, boolean energyIn, boolean energyOut, boolean importItems, boolean importFluids) { return new TraceabilityPredicate(state -> false); }
    public static TraceabilityPredicate autoAbilities(boolean maintenance, boolean muffler, boolean parallel) { return new TraceabilityPredicate(state -> false); }
}
