// Stand-in for KubeJS's RecipeSchema: the keys of a recipe type and the constructors scripts may use; called members only.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.RecipeKey;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecipeSchema {
    public final RecipeKey<?>[] keys;
    private final Map<Integer, RecipeConstructor> constructors = new LinkedHashMap<>();

    public RecipeSchema(RecipeKey<?>... keys) {
        this.keys = keys;
        java.util.Set<String> names = new java.util.HashSet<>();
        for (RecipeKey<?> key : keys) if (!names.add(key.name)) throw new IllegalArgumentException("Duplicate recipe key " + key.name);
    }

    public RecipeSchema constructor(RecipeConstructor.Factory factory, RecipeKey<?>... keys) {
        if (constructors.putIfAbsent(keys.length, new RecipeConstructor(this, keys, factory)) != null)
            throw new IllegalStateException("Constructor with " + keys.length + " arguments already defined");
        return this;
    }

    public RecipeSchema constructor(RecipeKey<?>... keys) { return constructor(RecipeConstructor.Factory.DEFAULT, keys); }
}
