// Stand-in for KubeJS's RecipeNamespace: the recipe schemas of one namespace, and every namespace; called members only.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecipeNamespace extends LinkedHashMap<String, RecipeSchema> {
    private static final Map<String, RecipeNamespace> ALL = new LinkedHashMap<>();
    public final String name;

    RecipeNamespace(String name) { this.name = name; }

    public static synchronized Map<String, RecipeNamespace> getAll() { return ALL; }

    static synchronized RecipeNamespace of(String name) { return ALL.computeIfAbsent(name, RecipeNamespace::new); }

    public RecipeNamespace register(String id, RecipeSchema schema) {
        put(id, schema);
        return this;
    }
}
