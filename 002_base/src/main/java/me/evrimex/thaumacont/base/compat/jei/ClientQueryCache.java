/*
 * Schedules keyed lookups to be answered in batches and caches the answers per key. On begin, keys
 * move from the urgent or background queue into the single in-flight batch. On complete they move
 * into results, while discard drops them. Only one batch may be in flight at a time, and its id
 * must be passed back to complete or discard it, so replies carrying an older id are refused by
 * accepts.
 */
package me.evrimex.thaumacont.base.compat.jei;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class ClientQueryCache<K, V, R> {
    public record Batch<V>(int id, List<V> values) {}

    private final Map<K, List<R>> results = new HashMap<>();
    /**
     * The queues keep insertion order, so begin takes the oldest offers first.
     */
    private final LinkedHashMap<K, V> background = new LinkedHashMap<>();
    private final LinkedHashMap<K, V> urgent = new LinkedHashMap<>();
    private final LinkedHashMap<K, V> active = new LinkedHashMap<>();
    private int sequence;
    private int request;

    public void offer(K key, V value, boolean priority) { offerLazy(key, () -> value, priority); }

    /**
     * A key that is already answered, in flight or urgent is ignored. A priority offer moves a
     * background entry to urgent with its queued value and calls the supplier only when the key
     * was not queued. A plain offer adds to background only if the key is absent, so the supplier
     * runs at most once per queued key.
     */
    public void offerLazy(K key, Supplier<V> value, boolean priority) {
        if (results.containsKey(key) || active.containsKey(key) || urgent.containsKey(key)) return;

        if (priority) {
            V queued = background.remove(key);
            urgent.put(key, queued != null ? queued : value.get());
        } else if (!background.containsKey(key))
            background.put(key, value.get());
    }

    public Optional<List<R>> result(K key) { return Optional.ofNullable(results.get(key)); }
    public boolean waiting() { return !active.isEmpty(); }
    public Batch<V> current() { return new Batch<>(request, List.copyOf(active.values())); }

    public Batch<V> begin(int limit) {
        if (waiting()) throw new IllegalStateException("Query already in flight");
        if (limit < 1) throw new IllegalArgumentException("Empty batch limit");
        take(urgent, limit);
        take(background, limit);
        // The id advances only for a non-empty batch; an empty batch keeps the old id, but with
        // nothing active, accepts refuses it. Example: limit 4 with 2 urgent and 5 background keys
        // takes both urgent keys plus the 2 oldest background keys.
        if (!active.isEmpty()) request = ++sequence;
        return current();
    }

    private void take(LinkedHashMap<K, V> source, int limit) {
        Iterator<Map.Entry<K, V>> iterator = source.entrySet().iterator();
        while (active.size() < limit && iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            active.put(entry.getKey(), entry.getValue());
            iterator.remove();
        }
    }

    public boolean accepts(int id) { return waiting() && request == id; }

    /**
     * Dropped keys get no result, so a later offer can queue them again.
     */
    public boolean discard(int id) {
        if (!accepts(id)) return false;
        active.clear();
        return true;
    }

    public boolean complete(int id, List<R> rows, Function<R, K> key) {
        if (!accepts(id)) return false;
        HashMap<K, List<R>> grouped = new HashMap<>();
        for (R row : rows) {
            K k = key.apply(row);
            // Rows whose key is null or not in the batch are skipped.
            if (k != null && active.containsKey(k))
                grouped.computeIfAbsent(k, ignored -> new ArrayList<>()).add(row);
        }
        // Every batch key gets an entry, an empty list when no row matched, so those keys count as
        // answered and later offers for them are ignored until clear.
        for (K k : active.keySet()) results.put(k, List.copyOf(grouped.getOrDefault(k, List.of())));
        active.clear();
        return true;
    }

    /**
     * sequence is kept, so batch ids issued after clear never repeat earlier ones.
     */
    public void clear() {
        results.clear();
        background.clear();
        urgent.clear();
        active.clear();
    }
}
