/*
 * Flattens aspect amounts through a validated definition graph down to primal aspects, either
 * summing or taking the maximum of contributions, and folds per-primal weights up through a
 * compound. The constructor fixes the graph once. reduce and reduceSigned feed each input entry
 * through the recursive expand and merge the results, while weightedFold walks the same graph with
 * its own recursion. Both walks share the same guards: a per-call work budget, a depth limit and a
 * set of aspects on the current path that cuts cycles.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/** Pure reduction over an ordered finite aspect graph. */
public class AspectGraphService {
    public enum Reduction { SUM, MAXIMUM }

    private final Map<String, List<String>> graph;

    /**
     * Definitions keep their insertion order. An aspect must be non-blank with either no
     * components (a primal) or exactly two, and every component must itself be defined, though an
     * aspect may list itself.
     */
    public AspectGraphService(Map<String, List<String>> definitions) {
        LinkedHashMap<String, List<String>> copy = new LinkedHashMap<>();
        definitions.forEach((aspect, components) -> copy.put(aspect, List.copyOf(components)));
        copy.forEach((aspect, components) -> {
            if (aspect.isBlank() || !(components.isEmpty() || components.size() == 2))
                throw new IllegalArgumentException("Invalid definition " + aspect);
            for (String component : components)
                if (!copy.containsKey(component))
                    throw new IllegalArgumentException("Unknown component " + component);
        });
        graph = Collections.unmodifiableMap(copy);
    }

    public Map<String, Long> reduce(Map<String, Long> input, Reduction reduction) {
        return reduce(input, reduction, false);
    }

    public Map<String, Long> reduceSigned(Map<String, Long> input, Reduction reduction) {
        return reduce(input, reduction, true);
    }

    private Map<String, Long> reduce(Map<String, Long> input, Reduction reduction, boolean signed) {
        LinkedHashMap<String, Long> result = new LinkedHashMap<>();
        // One budget of a million expand calls is shared by every input entry of this call.
        int[] budget = { 1_000_000 };
        input.forEach((aspect, amount) -> {
            // Unsigned mode rejects negatives and skips zeros; signed mode passes every amount
            // through, zero and negative ones included.
            if (!signed && amount < 0) throw new IllegalArgumentException("Negative aspect amount");
            if (signed || amount > 0)
                merge(result, expand(aspect, amount, reduction, new HashSet<>(), budget), reduction);
        });
        return Collections.unmodifiableMap(result);
    }

    private Map<String, Long> expand(String aspect, long amount, Reduction reduction,
            Set<String> stack, int[] budget) {
        List<String> components = graph.get(aspect);
        if (components == null) throw new IllegalArgumentException("Unknown aspect " + aspect);
        // Depth past 256 or an exhausted budget aborts the whole reduction with an exception.
        if (--budget[0] < 0 || stack.size() > 256)
            throw new IllegalArgumentException("Aspect expansion exceeds safe work budget");
        if (components.isEmpty()) return Map.of(aspect, amount);
        // A compound already on the current path contributes nothing, so a cycle drops its share
        // instead of recursing forever.
        if (!stack.add(aspect)) return Map.of();
        try {
            LinkedHashMap<String, Long> internal = new LinkedHashMap<>();
            // Duplicate components are summed before recursing, whatever the reduction: x defined
            // as lux, lux with amount 3 expands lux with 6. Overflow throws ArithmeticException.
            components.forEach(component -> internal.merge(component, amount, Math::addExact));
            LinkedHashMap<String, Long> result = new LinkedHashMap<>();
            internal.forEach((component, componentAmount) ->
                    merge(result, expand(component, componentAmount, reduction, stack, budget), reduction));
            return result;
        } finally { stack.remove(aspect); }
    }

    /** Reduces to primals and sums their finite non-negative weights, capping each compound when the cap is not negative. */
    public double weightedFold(String aspect, ToDoubleFunction<String> primalWeight,
            double compoundCap) {
        // NaN and caps below -1 are rejected. Any cap from -1 up to but not including 0 means
        // uncapped, and positive infinity never caps.
        if (Double.isNaN(compoundCap) || compoundCap < -1.0)
            throw new IllegalArgumentException("Invalid compound cap");
        return weighted(aspect, primalWeight, compoundCap, new HashSet<>(), new int[] { 1_000_000 });
    }

    private double weighted(String aspect, ToDoubleFunction<String> weight, double cap,
            Set<String> stack, int[] budget) {
        List<String> components = graph.get(aspect);
        if (components == null) throw new IllegalArgumentException("Unknown aspect " + aspect);
        if (--budget[0] < 0 || stack.size() > 256)
            throw new IllegalArgumentException("Aspect expansion exceeds safe work budget");
        if (components.isEmpty()) {
            double value = weight.applyAsDouble(aspect);
            if (!Double.isFinite(value) || value < 0)
                throw new IllegalArgumentException("Invalid primal weight " + aspect);
            return value;
        }
        // Cycles contribute zero weight.
        if (!stack.add(aspect)) return 0.0;
        try {
            double sum = 0.0;
            for (String component : components)
                sum += weighted(component, weight, cap, stack, budget);
            // The cap applies at every compound level: with weights 2 and 3 for a two-primal
            // compound and a cap of 4, the result is 4.
            return cap < 0 ? sum : Math.min(sum, cap);
        } finally { stack.remove(aspect); }
    }

    private static void merge(Map<String, Long> target, Map<String, Long> source,
            Reduction reduction) {
        // MAXIMUM keeps the larger value per primal: with lux made of aer and ignis, input {lux 2,
        // aer 5} yields aer 5 and ignis 2 under MAXIMUM, but aer 7 and ignis 2 under SUM.
        source.forEach((aspect, amount) -> target.merge(aspect, amount,
                reduction == Reduction.SUM ? Math::addExact : Math::max));
    }
}
