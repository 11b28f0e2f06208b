/*
 * The recipe evidence that aspect values are worked out from: objects with known aspects, keyed
 * by item id and metadata as the legacy data wrote them, and recipes that make one key from slots
 * of alternative keys, with the aspects a magic recipe adds on top. Metadata 32767 in an
 * ingredient stands for any metadata.
 */
package me.evrimex.thaumacont.base.aspect.recipe;

import java.util.List;
import java.util.Map;

public record RecipeAspectData(Map<Key, Map<String, Integer>> objects, List<Recipe> recipes) {
    public static final int ANY_META = 32767;

    public RecipeAspectData {
        objects = Map.copyOf(objects);
        recipes = List.copyOf(recipes);
    }

    /** An item id with the legacy metadata; modern items use 0. */
    public record Key(String item, int meta) {
        /** The metadata, as the research code reads it. */
        public int metadata() { return meta; }

        /** Whether this ingredient key accepts that object key. */
        public boolean accepts(Key other) {
            return item.equals(other.item) && (meta == ANY_META || meta == other.meta);
        }
    }

    /** The kinds of recipe the evidence holds. */
    public enum Kind { CRAFTING, SMELTING, CRUCIBLE, ARCANE, INFUSION }

    /**
     * One recipe: count items of output from one of the alternatives of every ingredient slot,
     * plus the aspects that a magic recipe adds.
     */
    public record Recipe(String id, Kind kind, Key output, int count, List<List<Key>> ingredients, Map<String, Integer> aspects) {
        public Recipe {
            ingredients = ingredients.stream().map(List::copyOf).toList();
            aspects = Map.copyOf(aspects);
            if (count < 1) throw new IllegalArgumentException("Recipe output count must be positive: " + id);
        }
    }
}
