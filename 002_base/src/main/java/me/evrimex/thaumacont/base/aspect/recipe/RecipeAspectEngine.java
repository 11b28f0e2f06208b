/*
 * Works out the aspects of an object from the recipe evidence. An object with known aspects keeps
 * them. Otherwise every recipe that makes it is tried: each ingredient slot takes its cheapest
 * known alternative, the magic recipe's own aspects are added, and three quarters of the sum is
 * shared among the output count, on the uncompressed scale of the limits. The cheapest non-empty
 * result wins. A recipe that needs the object it makes (a cycle) is skipped. Results are
 * memoized; fork gives an engine over the same data with an empty memo.
 */
package me.evrimex.thaumacont.base.aspect.recipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public class RecipeAspectEngine {
    private static final double RECIPE_SHARE = 0.75;

    private final RecipeAspectData data;
    private final AspectCatalog catalog;
    private final Map<RecipeAspectData.Key, AspectAmounts> fixed;
    private final BiFunction<RecipeAspectData.Key, AspectAmounts, AspectAmounts> decorate;
    private final InferenceLimits limits;
    private final Map<String, List<RecipeAspectData.Recipe>> byOutput = new HashMap<>();
    private final Map<RecipeAspectData.Key, Optional<AspectAmounts>> memo = new HashMap<>();
    private final Set<RecipeAspectData.Key> visiting = new HashSet<>();

    public RecipeAspectEngine(RecipeAspectData data, AspectCatalog catalog) {
        this(data, catalog, Map.of(), (key, amounts) -> amounts, InferenceLimits.DEFAULT);
    }

    public RecipeAspectEngine(RecipeAspectData data, AspectCatalog catalog, Map<RecipeAspectData.Key, AspectAmounts> fixed,
            BiFunction<RecipeAspectData.Key, AspectAmounts, AspectAmounts> decorate, InferenceLimits limits) {
        this.data = data;
        this.catalog = catalog;
        this.fixed = fixed;
        this.decorate = decorate;
        this.limits = limits;
        for (RecipeAspectData.Recipe recipe : data.recipes())
            byOutput.computeIfAbsent(recipe.output().item(), k -> new ArrayList<>()).add(recipe);
        // Every known object's tags must be in the catalog; a bad snapshot fails here, not later.
        data.objects().values().forEach(values -> values.keySet().forEach(catalog::require));
    }

    /** An engine over the same data and settings with an empty memo. */
    public RecipeAspectEngine fork() { return new RecipeAspectEngine(data, catalog, fixed, decorate, limits); }

    /** The aspects of an object, or null when nothing gives it any. */
    public AspectAmounts object(RecipeAspectData.Key key) {
        if (key.meta() == RecipeAspectData.ANY_META) key = new RecipeAspectData.Key(key.item(), 0);
        Optional<AspectAmounts> known = memo.get(key);
        if (known != null) return known.map(AspectAmounts::copy).orElse(null);
        if (!visiting.add(key)) return null;
        AspectAmounts result;
        try {
            result = compute(key);
        } finally {
            visiting.remove(key);
        }
        if (result != null) result = decorate.apply(key, result);
        if (result != null && result.isEmpty()) result = null;
        memo.put(key, Optional.ofNullable(result));
        return result == null ? null : result.copy();
    }

    private AspectAmounts compute(RecipeAspectData.Key key) {
        if (fixed.containsKey(key)) return fixed.get(key).copy();
        Map<String, Integer> direct = data.objects().get(key);
        if (direct != null) return amounts(direct);
        AspectAmounts best = null;
        for (RecipeAspectData.Recipe recipe : byOutput.getOrDefault(key.item(), List.of())) {
            if (!recipe.output().accepts(key)) continue;
            Map<String, Double> sum = new LinkedHashMap<>();
            boolean complete = true;
            for (List<RecipeAspectData.Key> slot : recipe.ingredients()) {
                AspectAmounts cheapest = null;
                for (RecipeAspectData.Key alternative : slot) {
                    AspectAmounts value = object(alternative);
                    if (value != null && (cheapest == null || value.total() < cheapest.total())) cheapest = value;
                }
                if (cheapest == null) { complete = false; break; }
                cheapest.view().forEach((aspect, amount) -> sum.merge(aspect.tag(), limits.expand(amount), Double::sum));
            }
            if (!complete) continue;
            recipe.aspects().forEach((tag, amount) -> sum.merge(tag, limits.expand(amount), Double::sum));
            Map<String, Integer> shared = new LinkedHashMap<>();
            sum.forEach((tag, total) -> {
                int value = limits.compress(total * RECIPE_SHARE / recipe.count());
                if (value > 0) shared.put(tag, value);
            });
            AspectAmounts candidate = amounts(limits.apply(shared, catalog));
            if (!candidate.isEmpty() && (best == null || candidate.total() < best.total())) best = candidate;
        }
        return best;
    }

    private AspectAmounts amounts(Map<String, Integer> values) {
        AspectAmounts result = new AspectAmounts();
        values.forEach((tag, amount) -> { if (amount > 0) result.add(catalog.require(tag), amount); });
        return result;
    }
}
