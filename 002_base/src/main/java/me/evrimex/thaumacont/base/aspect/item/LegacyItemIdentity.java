/*
 * What a modern item was in the legacy data: items maps a modern id to its legacy key, groups
 * puts legacy keys that scan as one thing into numbered groups, and recipes is the evidence the
 * keys are valued through.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

public record LegacyItemIdentity(Map<String, RecipeAspectData.Key> items, Map<RecipeAspectData.Key, Integer> groups, RecipeAspectData recipes) {
    public LegacyItemIdentity {
        items = Map.copyOf(items);
        groups = Map.copyOf(groups);
    }

    /** The scan identity of a legacy key: its group's number, or a hash of the key itself. */
    public int scanHash(RecipeAspectData.Key key) {
        Integer group = groups.get(key);
        return group != null ? group : (key.item() + "@" + key.meta()).hashCode();
    }

    /** The legacy key of a modern item id; an id without a mapping is its own key. */
    public Optional<RecipeAspectData.Key> key(String id) {
        RecipeAspectData.Key mapped = items.get(id);
        return Optional.of(mapped != null ? mapped : new RecipeAspectData.Key(id, 0));
    }
}
