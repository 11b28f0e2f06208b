// Stand-in for KubeJS's RecipeComponentFactoryRegistryEvent: names recipe components for schemas written in scripts; called members only.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecipeComponentFactoryRegistryEvent {
    private static final Map<String, RecipeComponent<?>> COMPONENTS = new LinkedHashMap<>();

    public void register(String name, RecipeComponent<?> component) {
        synchronized (COMPONENTS) {
            if (COMPONENTS.putIfAbsent(name, component) != null) throw new IllegalArgumentException("Duplicate recipe component " + name);
        }
    }
}
