/*
 * Holds priority registries of crucible and infusion recipe providers and queries them in the
 * order entries() returns them. Each provider gets a copy of the input. What it returns is then
 * checked again against the real input, through m_5818_ or catalystMatches, so a provider's answer
 * counts only if the recipe agrees. crucible and infusion return the first accepted match, while
 * crucibleCandidates and infusionCenters gather every accepted recipe from all providers.
 */
package me.evrimex.thaumacont.base.api.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.content.CrucibleRecipe;
import me.evrimex.thaumacont.base.content.InfusionRecipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Provider chain for alchemy crucible and infusion recipes. */
public final class MagicRecipeProviders {
    /**
     * match serves crucible and ready-only candidate lists. preview serves the other candidate
     * lists, and the single-function overload sets it to the same function.
     */
    private record CrucibleProvider(
        BiFunction<Level, CrucibleRecipe.Input, Optional<CrucibleRecipe>> match,
        BiFunction<Level, CrucibleRecipe.Input, Optional<CrucibleRecipe>> preview
    ) {}
    private static final ExtensionRegistry<CrucibleProvider> CRUCIBLE = new ExtensionRegistry<>();
    private static final ExtensionRegistry<BiFunction<Level, InfusionRecipe.Input, Optional<InfusionRecipe>>> INFUSION = new ExtensionRegistry<>();
    private static final ExtensionRegistry<BiFunction<Level, ItemStack, List<InfusionRecipe>>> INFUSION_CENTERS = new ExtensionRegistry<>();

    /** Registers a source of candidate recipes for a given center stack. */
    public static void registerInfusionCenters(String id, int priority, BiFunction<Level, ItemStack, List<InfusionRecipe>> candidates) {
        INFUSION_CENTERS.register(id, priority, Objects.requireNonNull(candidates));
    }

    /** Returns enabled candidate recipes that accept the center stack. */
    public static List<InfusionRecipe> infusionCenters(Level level, ItemStack center) {
        var result = new ArrayList<InfusionRecipe>();
        for (var entry : INFUSION_CENTERS.entries()) {
            // Each provider receives its own copy of the center, but acceptsCenter tests the
            // original stack. Nothing removes duplicates, so a recipe returned by two providers
            // appears twice.
            for (InfusionRecipe candidate : entry.value().apply(level, center.m_41777_())) {
                if (candidate.enabled() && candidate.acceptsCenter(center)) result.add(candidate);
            }
        }
        // The returned list is an unmodifiable copy, unlike the mutable list from
        // crucibleCandidates.
        return List.copyOf(result);
    }

    private MagicRecipeProviders() {}

    /** Registers a crucible provider used for both matching and preview. */
    public static void registerCrucible(String id, int priority, BiFunction<Level, CrucibleRecipe.Input, Optional<CrucibleRecipe>> provider) {
        registerCrucible(id, priority, provider, provider);
    }

    /** Registers a crucible provider with a separate preview resolver. */
    public static void registerCrucible(String id, int priority, BiFunction<Level, CrucibleRecipe.Input, Optional<CrucibleRecipe>> provider, BiFunction<Level, CrucibleRecipe.Input, Optional<CrucibleRecipe>> preview) {
        CRUCIBLE.register(id, priority, new CrucibleProvider(Objects.requireNonNull(provider), Objects.requireNonNull(preview)));
    }

    /** Registers an infusion provider. */
    public static void registerInfusion(String id, int priority, BiFunction<Level, InfusionRecipe.Input, Optional<InfusionRecipe>> provider) {
        INFUSION.register(id, priority, provider);
    }

    /** First provider recipe that matches the input wins. */
    public static Optional<CrucibleRecipe> crucible(Level level, CrucibleRecipe.Input input) {
        for (var entry : CRUCIBLE.entries()) {
            // Providers get a copy of slot 0; the aspects are passed through unchanged.
            var copy = new CrucibleRecipe.Input(input.m_8020_(0).m_41777_(), input.aspects(), input::researchKnown);
            // A provider returning null instead of Optional.empty() throws NullPointerException
            // here. A present candidate that fails m_5818_ against the original input does not end
            // the search; the next provider is tried.
            var candidate = Objects.requireNonNull(entry.value().match().apply(level, copy));
            if (candidate.isPresent() && candidate.get().m_5818_(input, level)) return candidate;
        }
        return Optional.empty();
    }

    /** Provider candidates whose catalyst matches; with readyOnly they must also fully match. */
    public static List<CrucibleRecipe> crucibleCandidates(Level level, CrucibleRecipe.Input input, boolean readyOnly) {
        var result = new ArrayList<CrucibleRecipe>();
        for (var entry : CRUCIBLE.entries()) {
            var copy = new CrucibleRecipe.Input(input.m_8020_(0).m_41777_(), input.aspects(), input::researchKnown);
            // With readyOnly the match resolver is used and a full m_5818_ check is required.
            // Otherwise a preview result is kept as soon as catalystMatches accepts the slot 0
            // stack, so a recipe is listed before all its aspects are present.
            var resolver = readyOnly ? entry.value().match() : entry.value().preview();
            resolver.apply(level, copy).filter(r -> r.catalystMatches(input.m_8020_(0))
                && (!readyOnly || r.m_5818_(input, level))).ifPresent(result::add);
        }
        return result;
    }

    public static Optional<InfusionRecipe> infusion(Level level, InfusionRecipe.Input input) {
        for (var entry : INFUSION.entries()) {
            // The provider sees input.snapshot(), while m_5818_ checks the live input, the same
            // split that crucible uses.
            var candidate = Objects.requireNonNull(entry.value().apply(level, input.snapshot()));
            if (candidate.isPresent() && candidate.get().m_5818_(input, level)) return candidate;
        }
        return Optional.empty();
    }
}
