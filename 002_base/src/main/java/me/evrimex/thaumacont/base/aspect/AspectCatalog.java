/*
 * Builds a lookup of aspects by tag, validates the component graph, indexes each compound by its
 * unordered component pair, and hands alias-resolved edges to AspectGraphService. Only the
 * constructor writes these maps; find, combine and toPrimals only read them.
 */
package me.evrimex.thaumacont.base.aspect;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import me.evrimex.thaumacont.base.api.aspects.AspectGraphService;

/**
 * A validated aspect catalog. Unless cycles are allowed, the component graph is
 * checked to be acyclic; every component and alias must name a known aspect.
 * Reductions to primals are delegated to {@link AspectGraphService}.
 */
public class AspectCatalog {

    public enum Reduction {SUM, MAXIMUM}

    private final Map<String, Aspect> byTag = new LinkedHashMap<>();
    private final Map<Pair, Aspect> combinations = new HashMap<>();
    private final Map<String, String> aliases;
    private final boolean allowCycles;
    private final AspectGraphService graph;

    public AspectCatalog(Collection<Aspect> definitions) {
        this(definitions, false, Map.of());
    }

    public AspectCatalog(
            Collection<Aspect> definitions,
            boolean allowCycles,
            Map<String, String> aliases
    ) {
        // Assigned first because require, which validation calls below, resolves components
        // through aliases.
        this.aliases = Map.copyOf(aliases);
        this.allowCycles = allowCycles;
        // For duplicate tags the first definition wins and later ones are dropped without error.
        for (Aspect aspect : definitions) byTag.putIfAbsent(aspect.tag(), aspect);
        Set<String> verified = new HashSet<>();
        for (Aspect aspect : byTag.values()) {
            // With cycles allowed, components are only checked to exist. Otherwise validate walks
            // depth-first, sharing verified across aspects so each subgraph is checked once.
            if (allowCycles) aspect.components().forEach(this::require);
            else validate(aspect, new HashSet<>(), verified);
            if (!aspect.isPrimal()) {
                // Pair.of sorts the two tags, so aer+ignis and ignis+aer share one key; if two
                // compounds share components, the first defined one is kept.
                Pair key = Pair.of(canonical(aspect.components().get(0)), canonical(aspect.components().get(1)));
                combinations.putIfAbsent(key, aspect);
            }
        }
        // Each alias key must resolve, through its chain, to a known aspect; a cyclic chain throws
        // here.
        aliases.keySet().forEach(this::require);
        LinkedHashMap<String, List<String>> edges = new LinkedHashMap<>();
        byTag.forEach((id, aspect) -> edges.put(
                id, aspect.components().stream().map(this::canonical).toList()));
        graph = new AspectGraphService(edges);
    }

    private String canonical(String tag) {
        Set<String> path = new HashSet<>();
        // path catches loops, so a→b→a throws instead of spinning forever.
        while (aliases.containsKey(tag)) {
            if (!path.add(tag)) throw new IllegalArgumentException("Cyclic alias " + tag);
            tag = aliases.get(tag);
        }
        return tag;
    }

    private void validate(Aspect aspect, Set<String> path, Set<String> verified) {
        if (verified.contains(aspect.tag())) return;
        // Caps nesting at about 256 levels, so a very deep chain fails with an exception rather
        // than overflowing the stack.
        if (path.size() > 256) throw new IllegalArgumentException("Aspect graph exceeds safe depth");
        if (!path.add(aspect.tag())) throw new IllegalArgumentException("Cyclic aspect " + aspect.tag());
        for (String component : aspect.components()) validate(require(component), path, verified);
        // Removing from path allows diamonds where two branches share a component; marking the
        // aspect verified lets later calls skip it.
        path.remove(aspect.tag());
        verified.add(aspect.tag());
    }

    public List<Aspect> all() {
        return List.copyOf(byTag.values());
    }

    public List<Aspect> primals() {
        return byTag.values().stream().filter(Aspect::isPrimal).toList();
    }

    public List<Aspect> compounds() {
        return byTag.values().stream().filter(aspect -> !aspect.isPrimal()).toList();
    }

    public Optional<Aspect> find(String tag) {
        return Optional.ofNullable(byTag.get(canonical(tag)));
    }

    public Aspect require(String tag) {
        return find(tag).orElseThrow(() -> new IllegalArgumentException("Unknown aspect " + tag));
    }

    /** Order-insensitive combination lookup. */
    public Optional<Aspect> combine(Aspect first, Aspect second) {
        if (first == null || second == null) return Optional.empty();
        return Optional.ofNullable(combinations.get(Pair.of(first.tag(), second.tag())));
    }

    public boolean areRelated(Aspect first, Aspect second) {
        return first.components().stream().anyMatch(tag -> canonical(tag).equals(second.tag()))
                || second.components().stream().anyMatch(tag -> canonical(tag).equals(first.tag()));
    }

    /**
     * Reduces aspect amounts to primal amounts, either summing or taking the maximum
     * of contributions. Aliases are resolved before the reduction.
     */
    public AspectAmounts toPrimals(AspectAmounts input, Reduction reduction) {
        // Cycle-tolerant catalogs use a TreeMap so the reduction sees tags in sorted order;
        // otherwise input order is kept.
        Map<String, Long> amounts = allowCycles ? new TreeMap<>() : new LinkedHashMap<>();
        // Inputs that resolve to the same canonical tag are summed with addExact before reduction.
        input.view().forEach((aspect, amount) -> amounts.merge(
                canonical(aspect.tag()), amount.longValue(), Math::addExact));
        AspectGraphService.Reduction mode = reduction == Reduction.SUM
                ? AspectGraphService.Reduction.SUM
                : AspectGraphService.Reduction.MAXIMUM;
        AspectAmounts result = new AspectAmounts();
        (allowCycles ? graph.reduce(amounts, mode) : graph.reduceSigned(amounts, mode))
                .forEach((tag, amount) -> result.add(require(tag), Math.toIntExact(amount)));
        return result;
    }

    /** Weighted fold of one aspect over its primal weights, with compounds capped at {@code compoundCap}. */
    public double weightedFold(
            Aspect aspect,
            java.util.function.ToDoubleFunction<String> primalWeight,
            double compoundCap
    ) {
        return graph.weightedFold(canonical(aspect.tag()), primalWeight, compoundCap);
    }

    private record Pair(String first, String second) {
        static Pair of(String a, String b) {
            return a.compareTo(b) <= 0 ? new Pair(a, b) : new Pair(b, a);
        }
    }
}
