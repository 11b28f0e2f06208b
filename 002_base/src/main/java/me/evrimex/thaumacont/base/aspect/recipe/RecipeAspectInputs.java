/*
 * Merges several sets of recipe evidence in order: later objects replace earlier ones of the same
 * key, and recipes are appended, a later recipe replacing an earlier one of the same id.
 */
package me.evrimex.thaumacont.base.aspect.recipe;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecipeAspectInputs {
    private RecipeAspectInputs() {}

    public static RecipeAspectData merge(List<RecipeAspectData> inputs) {
        Map<RecipeAspectData.Key, Map<String, Integer>> objects = new LinkedHashMap<>();
        Map<String, RecipeAspectData.Recipe> recipes = new LinkedHashMap<>();
        for (RecipeAspectData input : inputs) {
            objects.putAll(input.objects());
            input.recipes().forEach(recipe -> recipes.put(recipe.id(), recipe));
        }
        return new RecipeAspectData(objects, List.copyOf(recipes.values()));
    }
}
