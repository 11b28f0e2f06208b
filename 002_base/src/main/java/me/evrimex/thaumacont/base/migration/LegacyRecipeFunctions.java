/*
 * Wraps a map keyed by id strings. When an id is missing, reads, writes and removals use the id
 * with its namespace, or the whole id if it has no colon, passed through SeriesNamespaces.current.
 * Iteration and clear act on the wrapped map directly.
 */
package me.evrimex.thaumacont.base.migration;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** Map of recipe functions that also answers to ids in former namespaces. */
public final class LegacyRecipeFunctions<V> extends AbstractMap<String, V> {

    private final Map<String, V> entries;

    public LegacyRecipeFunctions(Map<String, V> entries) {
        this.entries = entries;
    }

    private Object resolve(Object key) {
        // A key already present is used as it is, so an entry stored under a former id still
        // answers to that id.
        if (!(key instanceof String id) || entries.containsKey(id))
            return key;
        int colon = id.indexOf(':');
        if (colon < 0)
            return SeriesNamespaces.current(id);
        var namespace = id.substring(0, colon);
        var current = SeriesNamespaces.current(namespace);
        // old:fn becomes current(old) + ":fn"; the part after the colon is never changed.
        return namespace.equals(current) ? id : current + id.substring(colon);
    }

    @Override public Set<Entry<String, V>> entrySet() { return entries.entrySet(); }
    @Override public V get(Object key) { return entries.get(resolve(key)); }
    @Override public boolean containsKey(Object key) { return entries.containsKey(resolve(key)); }
    /**
     * put also stores under the resolved id when the given id is absent.
     */
    @Override public V put(String key, V value) { return entries.put((String) resolve(key), value); }
    @Override public V remove(Object key) { return entries.remove(resolve(key)); }
    @Override public void clear() { entries.clear(); }
}
