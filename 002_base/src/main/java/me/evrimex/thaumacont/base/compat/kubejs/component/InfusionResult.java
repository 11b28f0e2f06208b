/*
 * Holds an infusion output as either a real output item or a raw patch object, never both. Passing
 * a map that has a "patch" key keeps that whole map verbatim. Anything else is read as an output
 * item and must not be empty. Only the item form takes part in KubeJS output matching and
 * replacement, and patches are written back untouched.
 */
package me.evrimex.thaumacont.base.compat.kubejs.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.item.OutputItem;
import dev.latvian.mods.kubejs.recipe.OutputReplacement;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.ReplacementMatch;
import dev.latvian.mods.kubejs.recipe.component.ComponentRole;
import dev.latvian.mods.kubejs.recipe.component.ItemComponents;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;
import dev.latvian.mods.kubejs.util.MapJS;

import java.util.Map;

public final class InfusionResult implements RecipeComponent<InfusionResult.Value> {
    /**
     * Exactly one field is non-null: stack for item results, patch for patch results.
     */
    public record Value(OutputItem stack, JsonObject patch) {
    }

    public Class<?> componentClass() {
        return Value.class;
    }

    public ComponentRole role() {
        return ComponentRole.OUTPUT;
    }

    @Override
    public Value read(RecipeJS recipe, Object from) {
        Map<?, ?> map = MapJS.of(from);
        if (map != null && map.containsKey("patch")) {
            // The whole map is copied, including the "patch" key itself, and it is not parsed as
            // an item.
            return new Value(null, MapJS.json(from).deepCopy());
        }

        OutputItem item = recipe.readOutputItem(from);
        if (item.isEmpty()) {
            throw new IllegalArgumentException("Empty infusion result");
        }
        return new Value(item, null);
    }

    @Override
    public JsonElement write(RecipeJS recipe, Value value) {
        // The choice of form depends on patch being null, which matches how read builds each form.
        return value.patch() == null ? recipe.writeOutputItem(value.stack()) : value.patch().deepCopy();
    }

    @Override
    public boolean isOutput(RecipeJS recipe, Value value, ReplacementMatch match) {
        // Patch results never match, so replace-output scripts cannot change them.
        return value.stack() != null && ItemComponents.OUTPUT.isOutput(recipe, value.stack(), match);
    }

    @Override
    public Value replaceOutput(RecipeJS recipe, Value original, ReplacementMatch match, OutputReplacement replacement) {
        if (original.stack() == null) {
            return original;
        }

        OutputItem changed = ItemComponents.OUTPUT.replaceOutput(recipe, original.stack(), match, replacement);
        // Returning the same instance when nothing changed lets the caller tell that no
        // replacement happened.
        return changed == original.stack() ? original : new Value(changed, null);
    }

    @Override
    public TypeDescJS constructorDescription(DescriptionContext ctx) {
        return ItemComponents.OUTPUT.constructorDescription(ctx).or(TypeDescJS.object().add("patch", TypeDescJS.STRING));
    }
}
