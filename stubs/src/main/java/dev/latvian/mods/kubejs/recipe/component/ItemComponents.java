// Stand-in for KubeJS's ItemComponents: input and output item recipe values; called members only.
package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonElement;
import dev.latvian.mods.kubejs.item.InputItem;
import dev.latvian.mods.kubejs.item.OutputItem;
import dev.latvian.mods.kubejs.recipe.OutputReplacement;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.ReplacementMatch;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;

/**
 * Holds the item input and output components. INPUT keeps the default isInput and replaceInput, so
 * replaceInput never matches or changes an item input here, unlike KubeJS, where item inputs are
 * matched and replaced.
 */
public interface ItemComponents {
    RecipeComponent<InputItem> INPUT = new RecipeComponent<>() {
        @Override public Class<?> componentClass() { return InputItem.class; }
        @Override public ComponentRole role() { return ComponentRole.INPUT; }
        @Override public InputItem read(RecipeJS recipe, Object from) { return recipe.readInputItem(from); }
        @Override public JsonElement write(RecipeJS recipe, InputItem value) { return recipe.writeInputItem(value); }
        @Override public TypeDescJS constructorDescription(DescriptionContext ctx) { return TypeDescJS.STRING; }
    };
    RecipeComponent<InputItem[]> INPUT_ARRAY = INPUT.asArray();
    RecipeComponent<OutputItem> OUTPUT = new RecipeComponent<>() {
        @Override public Class<?> componentClass() { return OutputItem.class; }
        @Override public ComponentRole role() { return ComponentRole.OUTPUT; }
        @Override public OutputItem read(RecipeJS recipe, Object from) { return recipe.readOutputItem(from); }
        @Override public JsonElement write(RecipeJS recipe, OutputItem value) { return recipe.writeOutputItem(value); }
        @Override public boolean isOutput(RecipeJS recipe, OutputItem value, ReplacementMatch match) { return !value.isEmpty() && match.matches(value.item); }
        @Override public OutputItem replaceOutput(RecipeJS recipe, OutputItem original, ReplacementMatch match, OutputReplacement with) {
            return isOutput(recipe, original, match) ? with.replaceOutput(original) : original;
        }
        @Override public TypeDescJS constructorDescription(DescriptionContext ctx) { return TypeDescJS.STRING; }
    };
    RecipeComponent<OutputItem[]> OUTPUT_ARRAY = OUTPUT.asArray();
}
