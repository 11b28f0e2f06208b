/*
 * Passes any script value through as a JSON tree, rejecting values that convert to nothing or to
 * JSON null. read and write each deep-copy, so the stored value and the emitted recipe JSON never
 * share mutable nodes with script objects.
 */
package me.evrimex.thaumacont.base.compat.kubejs.component;

import com.google.gson.JsonElement;

import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.util.JsonIO;

public final class ScriptJson implements RecipeComponent<JsonElement> {
    public Class<?> componentClass() {
        return JsonElement.class;
    }

    @Override
    public JsonElement read(RecipeJS recipe, Object from) {
        JsonElement json = JsonIO.of(from);
        if (json == null || json.isJsonNull()) {
            throw new IllegalArgumentException("Expected JSON value");
        }
        return json.deepCopy();
    }

    @Override
    public JsonElement write(RecipeJS recipe, JsonElement value) {
        return value.deepCopy();
    }
}
