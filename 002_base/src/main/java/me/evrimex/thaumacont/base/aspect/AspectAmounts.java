/*
 * Tracks integer amounts per aspect in insertion order and offers both additive and maximum-based
 * updates; most mutators return this so calls can be chained.
 */
package me.evrimex.thaumacont.base.aspect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Integer aspect multiset. Additions and subtractions check for overflow before
 * mutating; combining with another multiset replaces the contents only once the
 * whole result is computed.
 */
public class AspectAmounts {

    /**
     * Entries keep first-insertion order: add or merge on an existing key keeps its position,
     * while remove followed by a new add moves it to the end.
     */
    private final LinkedHashMap<Aspect, Integer> values = new LinkedHashMap<>();

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean contains(Aspect aspect) {
        return values.containsKey(aspect);
    }

    public int amount(Aspect aspect) {
        return values.getOrDefault(aspect, 0);
    }

    public long total() {
        // Summed as long so that many large int amounts cannot overflow the total.
        return values.values().stream().mapToLong(Integer::longValue).sum();
    }

    public java.util.List<Aspect> aspects() {
        return java.util.List.copyOf(values.keySet());
    }

    /** Primal entries in original insertion order. */
    public java.util.List<Aspect> primals() {
        return values.keySet().stream().filter(Aspect::isPrimal).toList();
    }

    public Map<Aspect, Integer> view() {
        return Collections.unmodifiableMap(values);
    }

    /** The amounts keyed by aspect tag, in insertion order. */
    public java.util.Set<Map.Entry<String, Integer>> entrySet() {
        LinkedHashMap<String, Integer> byTag = new LinkedHashMap<>();
        values.forEach((aspect, amount) -> byTag.put(aspect.tag(), amount));
        return Collections.unmodifiableSet(byTag.entrySet());
    }

    /** The aspect tags, in insertion order. */
    public java.util.Set<String> keySet() {
        java.util.LinkedHashSet<String> tags = new java.util.LinkedHashSet<>();
        values.keySet().forEach(aspect -> tags.add(aspect.tag()));
        return Collections.unmodifiableSet(tags);
    }

    public AspectAmounts copy() {
        AspectAmounts result = new AspectAmounts();
        result.values.putAll(values);
        return result;
    }

    /** Adds an amount, throwing before mutation if it overflows. */
    public AspectAmounts add(Aspect aspect, int amount) {
        Objects.requireNonNull(aspect);
        // If addExact throws, put never runs and the map is unchanged; amounts are not
        // sign-checked, so a negative amount subtracts.
        values.put(aspect, Math.addExact(amount(aspect), amount));
        return this;
    }

    /** Union: keeps the greatest represented amount. */
    public AspectAmounts merge(Aspect aspect, int amount) {
        Objects.requireNonNull(aspect);
        // Keeps the larger value: merging 3 into 5 leaves 5, merging 3 into 2 gives 3, and an
        // absent aspect is stored as given.
        values.merge(aspect, amount, Math::max);
        return this;
    }

    public AspectAmounts add(AspectAmounts other) {
        return combine(other, false);
    }

    public AspectAmounts merge(AspectAmounts other) {
        return combine(other, true);
    }

    private AspectAmounts combine(AspectAmounts other, boolean maximum) {
        // Works on a copy, so an overflow partway through other leaves this unchanged; the
        // contents are swapped in only after every entry succeeds.
        AspectAmounts next = copy();
        other.values.forEach((aspect, amount) -> {
            if (maximum) next.merge(aspect, amount);
            else next.add(aspect, amount);
        });
        values.clear();
        values.putAll(next.values);
        return this;
    }

    /**
     * Removes an amount only if it is entirely present.
     *
     * @return {@code false} without mutation if too little is present
     */
    public boolean reduce(Aspect aspect, int amount) {
        Objects.requireNonNull(aspect);
        int available = amount(aspect);
        // Absent aspects count as 0, so reducing 5 from 3 returns false and leaves 3.
        if (available < amount) return false;
        values.put(aspect, Math.subtractExact(available, amount));
        return true;
    }

    public AspectAmounts remove(Aspect aspect, int amount) {
        Objects.requireNonNull(aspect);
        // Unlike reduce, removing more than is present is not refused: removing 5 from 3 drops the
        // entry, as does any zero or negative remainder.
        int remainder = Math.subtractExact(amount(aspect), amount);
        if (remainder > 0) values.put(aspect, remainder);
        else values.remove(aspect);
        return this;
    }

    public AspectAmounts remove(Aspect aspect) {
        values.remove(aspect);
        return this;
    }

    public java.util.List<Aspect> alphabetical() {
        return values.keySet().stream()
                .sorted(java.util.Comparator.comparing(Aspect::tag))
                .toList();
    }

    public java.util.List<Aspect> byAmount() {
        java.util.ArrayList<Aspect> result = new java.util.ArrayList<>(aspects());
        // The sort is stable, so aspects with equal amounts keep insertion order behind larger
        // ones.
        result.sort(java.util.Comparator.comparingInt(this::amount).reversed());
        return java.util.List.copyOf(result);
    }
}
