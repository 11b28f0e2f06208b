/*
 * A fixed copy of the item tags, taken on the game thread so that work on another thread can test
 * them: snapshot takes tag id -> item ids and answers (item id, tag id).
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

public final class ItemTagLookup {
    private ItemTagLookup() {}

    public static BiPredicate<String, String> snapshot(Map<String, Set<String>> tagItems) {
        Map<String, Set<String>> copy = new HashMap<>();
        tagItems.forEach((tag, items) -> copy.put(tag, Set.copyOf(items)));
        return (item, tag) -> copy.getOrDefault(tag, Set.of()).contains(item);
    }
}
