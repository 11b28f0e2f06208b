// Stand-in for KubeJS's RecipeConstructor: one argument list by which scripts create a recipe of a schema; called members only.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import java.util.Map;

public record RecipeConstructor(RecipeSchema schema, RecipeKey<?>[] keys, Factory factory) {
    /** Sets a new recipe's values from the constructor arguments. */
    @FunctionalInterface
    public interface Factory {
        /** Reads each argument through its key's component. */
        Factory DEFAULT = (recipe, schema, keys, from) -> {
            for (RecipeKey<?> key : keys) set(recipe, key, from.get(key));
        };

        void setValues(RecipeJS recipe, RecipeSchema schema, RecipeKey<?>[] keys, Map<RecipeKey<?>, Object> from);

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static void set(RecipeJS recipe, RecipeKey key, Object value) {
            if (value != null) recipe.setValue(key, key.component.read(recipe, value));
        }
    }
}
