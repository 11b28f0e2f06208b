/*
 * Reads a pedestal ingredient either as a plain item input or as an object whose "ingredient" key
 * holds the item and whose other keys are extra fields. The extra fields are kept beside the item
 * and merged back in on write. For example, {ingredient: 'minecraft:stick', consume: false}
 * becomes the stick plus {consume: false}, and is written back in that same shape. Input
 * replacement swaps only the item.
 */
package me.evrimex.thaumacont.base.compat.kubejs.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.item.InputItem;
import dev.latvian.mods.kubejs.recipe.InputReplacement;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.ReplacementMatch;
import dev.latvian.mods.kubejs.recipe.component.ComponentRole;
import dev.latvian.mods.kubejs.recipe.component.ItemComponents;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;
import dev.latvian.mods.kubejs.util.MapJS;

import java.util.Map;

public final class PedestalIngredient implements RecipeComponent<PedestalIngredient.Value> {
    /**
     * fields never contains "ingredient"; it is empty when the plain form was used.
     */
    public record Value(InputItem item, JsonObject fields) {
    }

    public Class<?> componentClass() {
        return Value.class;
    }

    public ComponentRole role() {
        return ComponentRole.INPUT;
    }

    public String componentType() {
        return "thaumacontinuum:ingredient";
    }

    @Override
    public Value read(RecipeJS recipe, Object from) {
        Map<?, ?> map = MapJS.of(from);
        JsonObject fields = new JsonObject();
        if (map != null && map.containsKey("ingredient")) {
            // Copying before removing keeps the script's own map untouched, and from is then
            // narrowed to the inner ingredient value.
            fields = MapJS.json(from).deepCopy();
            fields.remove("ingredient");
            from = map.get("ingredient");
        }

        InputItem item = recipe.readInputItem(from);
        // Empty results are rejected whichever form was used, so an object with an empty
        // ingredient fails too.
        if (item.isEmpty()) {
            throw new IllegalArgumentException("Empty infusion ingredient");
        }
        return new Value(item, fields);
    }

    @Override
    public JsonElement write(RecipeJS recipe, Value value) {
        JsonObject json = value.fields().deepCopy();
        // Added last, so the item always sits under "ingredient" even though read stripped that
        // key from fields.
        json.add("ingredient", recipe.writeInputItem(value.item()));

        return json;
    }

    @Override
    public boolean isInput(RecipeJS recipe, Value value, ReplacementMatch match) {
        return ItemComponents.INPUT.isInput(recipe, value.item(), match);
    }

    @Override
    public Value replaceInput(RecipeJS recipe, Value original, ReplacementMatch match, InputReplacement replacement) {
        InputItem changed = ItemComponents.INPUT.replaceInput(recipe, original.item(), match, replacement);
        // Extra fields travel with the replaced item, and the same instance is returned when
        // nothing changed.
        return changed == original.item() ? original : new Value(changed, original.fields());
    }

    @Override
    public TypeDescJS constructorDescription(DescriptionContext ctx) {
        TypeDescJS input = ItemComponents.INPUT.constructorDescription(ctx);
        return input.or(TypeDescJS.object().add("ingredient", input));
    }
}
