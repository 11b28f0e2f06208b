// Stand-in for KubeJS's BooleanComponent: a true/false recipe value; called members only.
package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;
import dev.latvian.mods.kubejs.util.JsonIO;

public interface BooleanComponent {
    RecipeComponent<Boolean> BOOLEAN = new RecipeComponent<>() {
        @Override public Class<?> componentClass() { return Boolean.class; }
        @Override public Boolean read(RecipeJS recipe, Object from) { return JsonIO.of(from).getAsBoolean(); }
        @Override public JsonElement write(RecipeJS recipe, Boolean value) { return new JsonPrimitive(value); }
        @Override public TypeDescJS constructorDescription(DescriptionContext ctx) { return TypeDescJS.BOOLEAN; }
    };
}
