/*
 * Spreads known aspect values through recipes. Each pass values every recipe whose output is still
 * unknown and whose slots each have a known alternative: the cheapest alternative of each slot,
 * times its count, on the uncompressed scale of the limits; the sum times the factor, shared among
 * the output count, is compressed and normalized. The cheapest such result becomes the output's
 * value. Passes repeat until one adds nothing or the pass limit is reached; known values never
 * change.
 */
package me.evrimex.thaumacont.base.aspect.inference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.UnaryOperator;

import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;

public final class InferenceEngine {
    /** A key (item:, block:, fluid: or entity:) and how many of it. */
    public record Amount(String key, double count) {}

    /** A recipe: its output and slots of alternative inputs. */
    public record Recipe(String id, Amount output, List<List<Amount>> inputs) {
        public Recipe {
            inputs = inputs.stream().map(List::copyOf).toList();
        }
    }

    private InferenceEngine() {}

    public static Map<String, Map<String, Integer>> infer(Map<String, Map<String, Integer>> seeds, List<Recipe> recipes, int passes,
            double factor, InferenceLimits limits, UnaryOperator<Map<String, Integer>> normalize) {
        Map<String, Map<String, Integer>> known = new TreeMap<>(seeds);
        for (int pass = 0; pass < passes; pass++) {
            Map<String, Map<String, Integer>> found = new HashMap<>();
            for (Recipe recipe : recipes) {
                String output = recipe.output().key();
                if (known.containsKey(output) || recipe.output().count() <= 0) continue;
                Map<String, Double> sum = new TreeMap<>();
                boolean complete = true;
                for (List<Amount> slot : recipe.inputs()) {
                    Amount cheapest = null;
                    double cheapestTotal = Double.MAX_VALUE;
                    for (Amount alternative : slot) {
                        Map<String, Integer> value = known.get(alternative.key());
                        if (value == null || value.isEmpty()) continue;
                        double total = value.values().stream().mapToDouble(limits::expand).sum() * alternative.count();
                        if (total < cheapestTotal) { cheapestTotal = total; cheapest = alternative; }
                    }
                    if (cheapest == null) { complete = false; break; }
                    double count = cheapest.count();
                    known.get(cheapest.key()).forEach((tag, amount) -> sum.merge(tag, limits.expand(amount) * count, Double::sum));
                }
                if (!complete || sum.isEmpty()) continue;
                Map<String, Integer> shared = new TreeMap<>();
                sum.forEach((tag, total) -> {
                    int amount = limits.compress(total * factor / recipe.output().count());
                    if (amount > 0) shared.put(tag, amount);
                });
                Map<String, Integer> value = normalize.apply(shared);
                if (value.isEmpty()) continue;
                Map<String, Integer> previous = found.get(output);
                if (previous == null || total(value) < total(previous)) found.put(output, value);
            }
            if (found.isEmpty()) break;
            known.putAll(found);
        }
        return known;
    }

    private static int total(Map<String, Integer> value) { return value.values().stream().mapToInt(Integer::intValue).sum(); }
}
