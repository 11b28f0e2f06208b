/*
 * What a modern item was in the legacy data: items maps a modern id to its legacy key, groups
 * gives the output count of a legacy key's group, and recipes is the evidence the keys are
 * valued through.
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

    /** The legacy key of a modern item id; an id without a mapping is its own key. */
    public Optional<RecipeAspectData.Key> key(String id) {
        RecipeAspectData.Key mapped = items.get(id);
        return Optional.of(mapped != null ? mapped : new RecipeAspectData.Key(id, 0));
    }
}
