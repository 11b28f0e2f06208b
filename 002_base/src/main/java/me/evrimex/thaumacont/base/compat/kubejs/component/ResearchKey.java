/*
 * Reads research keys as strings, checks their shape, and records every non-empty key from newly
 * created recipes in a thread-safe set. validate later warns once for each recorded key that
 * ResearchCategories does not know, then removes it, and reset discards the set without warnings.
 * Reading only queues keys, so unknown keys surface only when validate is called.
 */
package me.evrimex.thaumacont.base.compat.kubejs.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.recipe.component.StringComponent;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;
import dev.latvian.mods.kubejs.util.ConsoleJS;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

public final class ResearchKey implements RecipeComponent<String> {
    /**
     * An optional lowercase namespace and colon, then a path. "thaumacontinuum:alchemy" passes,
     * while "Thauma:x" fails because the uppercase namespace fails the optional group and the path
     * class has no colon.
     */
    private static final Pattern FORMAT = Pattern.compile("(?:[a-z0-9_.-]+:)?[a-zA-Z0-9_./-]+");
    private final Set<String> references = ConcurrentHashMap.newKeySet();

    public Class<?> componentClass() {
        return String.class;
    }

    public String componentType() {
        return "thaumacontinuum:research_key";
    }

    @Override
    public TypeDescJS constructorDescription(DescriptionContext ctx) {
        return TypeDescJS.STRING;
    }

    @Override
    public JsonElement write(RecipeJS recipe, String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public String read(RecipeJS recipe, Object from) {
        String key = StringComponent.ANY.read(recipe, from);
        // The empty string is let through and, below, never recorded.
        if (!key.isEmpty() && (!FORMAT.matcher(key).matches() || key.length() > 256)) {
            throw new IllegalArgumentException("Invalid research key '" + key + "'");
        }
        // Only recipes built by scripts are tracked; a null recipe or an existing one is not
        // recorded.
        if (!key.isEmpty() && recipe != null && recipe.newRecipe) {
            references.add(key);
        }
        return key;
    }

    public void reset() {
        references.clear();
    }

    public void validate() {
        // Iterating a snapshot allows removal during the loop, and keys added meanwhile stay for
        // the next call.
        for (String key : Set.copyOf(references)) {
            if (ResearchCategories.getResearch(key).isEmpty()) {
                ConsoleJS.SERVER.warn("Unknown Thauma Continuum research key '" + key + "'");
            }
            references.remove(key);
        }
    }
}
