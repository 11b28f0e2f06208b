// Stand-in for KubeJS's NumberComponent: whole and decimal number recipe values; called members only.
package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;
import dev.latvian.mods.kubejs.util.JsonIO;

public interface NumberComponent {
    RecipeComponent<Integer> ANY_INT = new RecipeComponent<>() {
        @Override public Class<?> componentClass() { return Integer.class; }
        @Override public Integer read(RecipeJS recipe, Object from) { return JsonIO.of(from).getAsNumber().intValue(); }
        @Override public JsonElement write(RecipeJS recipe, Integer value) { return new JsonPrimitive(value); }
        @Override public TypeDescJS constructorDescription(DescriptionContext ctx) { return TypeDescJS.NUMBER; }
    };
    RecipeComponent<Double> ANY_DOUBLE = new RecipeComponent<>() {
        @Override public Class<?> componentClass() { return Double.class; }
        @Override public Double read(RecipeJS recipe, Object from) { return JsonIO.of(from).getAsNumber().doubleValue(); }
        @Override public JsonElement write(RecipeJS recipe, Double value) { return new JsonPrimitive(value); }
        @Override public TypeDescJS constructorDescription(DescriptionContext ctx) { return TypeDescJS.NUMBER; }
    };
}
