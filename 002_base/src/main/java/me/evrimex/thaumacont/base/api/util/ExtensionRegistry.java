/*
 * Holds extensions by namespaced id with an integer priority. register is synchronized and
 * rebuilds a sorted immutable snapshot, published through a volatile field, so entries() readers
 * iterate without locking and never see a half-built list.
 */
package me.evrimex.thaumacont.base.api.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ExtensionRegistry<T> {
    public record Entry<T>(String id, int priority, T value) {}
    private final Map<String, Entry<T>> entries = new HashMap<>();
    private volatile List<Entry<T>> snapshot = List.of();

    public synchronized void register(String id, int priority, T value) {
        // Requires lowercase namespace:path form; "mymod:rule" passes, while "Rule" or a missing
        // colon throws.
        if (id == null || !id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Namespaced extension ID required: " + id);
        }
        var entry = new Entry<>(id, priority, Objects.requireNonNull(value));
        // A duplicate id throws before the snapshot is rebuilt, so readers keep the previous list.
        if (entries.putIfAbsent(id, entry) != null) {
            throw new IllegalArgumentException("Duplicate extension " + id);
        }
        var ordered = new ArrayList<>(entries.values());
        // Highest priority first, ties by id ascending: (a:x,5), (b:y,10), (a:z,5) order as b:y,
        // a:x, a:z.
        ordered.sort(Comparator.comparingInt(Entry<T>::priority).reversed()
                .thenComparing(Entry::id));
        snapshot = List.copyOf(ordered);
    }

    public List<Entry<T>> entries() {
        return snapshot;
    }
}
