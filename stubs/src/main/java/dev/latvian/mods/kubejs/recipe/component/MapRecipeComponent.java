// Stand-in for KubeJS's MapRecipeComponent: the key of a shaped pattern, character to input; called members only.
package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.util.MapJS;

/**
 * Reads a shaped pattern key whose items replaceInput never reaches here, unlike KubeJS, which
 * checks each mapped input.
 */
public interface MapRecipeComponent {
    RecipeComponent<JsonObject> ITEM_PATTERN_KEY = new RecipeComponent<>() {
        @Override public Class<?> componentClass() { return JsonObject.class; }
        @Override public ComponentRole role() { return ComponentRole.INPUT; }
        @Override public JsonObject read(RecipeJS recipe, Object from) {
            JsonObject key = new JsonObject();
            MapJS.json(from).entrySet().forEach(e -> {
                if (e.getKey().length() != 1) throw new IllegalArgumentException("Pattern keys are single characters: " + e.getKey());
                key.add(e.getKey(), recipe.writeInputItem(recipe.readInputItem(e.getValue())));
            });
            return key;
        }
        @Override public JsonElement write(RecipeJS recipe, JsonObject value) { return value.deepCopy(); }
    };
}
