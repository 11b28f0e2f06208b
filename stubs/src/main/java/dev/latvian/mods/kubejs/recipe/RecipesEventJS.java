// Stand-in for KubeJS's RecipesEventJS: the server recipes event; its recipe functions are the namespace objects by name; called members only.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecipesEventJS extends EventJS {
    private final Map<String, Object> recipeFunctions = new LinkedHashMap<>();

    public RecipesEventJS() {
        RecipeNamespace.getAll().forEach((name, namespace) -> recipeFunctions.put(name, new NamespaceFunction(namespace, Map.of())));
    }

    public Map<String, Object> getRecipes() { return recipeFunctions; }
}
