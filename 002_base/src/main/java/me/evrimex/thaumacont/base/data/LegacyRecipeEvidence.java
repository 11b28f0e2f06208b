/*
 * Converts the dump of a legacy game's items, aspects and recipes into the recipe evidence that
 * aspect values are calculated from. The four dump files are arrays:
 *   item definitions   [{"item", "meta"}]                          the items the game knew
 *   registered aspects [{"item", "meta", "aspects": {tag: n}}]     the objects with set aspects
 *   crafting recipes   [{"id", "type": "shaped"|"shapeless"|"smelting", "output": {"item",
 *                        "meta", "count"}, "ingredients": [[{"item", "meta"}, ...], ...]}]
 *   magic recipes      [{"id", "type": "crucible"|"arcane"|"infusion", "output", "ingredients",
 *                        "aspects": {tag: n}}]
 * Each ingredient slot lists its alternatives; metadata 32767 accepts any. Objects and recipe
 * outputs that are not among the defined items are dropped, as are slots left without any defined
 * alternative, since the legacy game could not have made or used them.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

public final class LegacyRecipeEvidence {
    private LegacyRecipeEvidence() {
    }

    public static RecipeAspectData convert(JsonArray items, JsonArray aspects, JsonArray crafting, JsonArray magic) {
        Set<String> defined = new HashSet<>();
        for (JsonElement item : items) defined.add(item.getAsJsonObject().get("item").getAsString());
        Map<RecipeAspectData.Key, Map<String, Integer>> objects = new LinkedHashMap<>();
        for (JsonElement element : aspects) {
            JsonObject object = element.getAsJsonObject();
            RecipeAspectData.Key key = key(object);
            if (defined.contains(key.item())) objects.put(key, amounts(object.getAsJsonObject("aspects")));
        }
        List<RecipeAspectData.Recipe> recipes = new ArrayList<>();
        for (JsonElement element : crafting) recipe(element.getAsJsonObject(), defined, recipes);
        for (JsonElement element : magic) recipe(element.getAsJsonObject(), defined, recipes);
        return new RecipeAspectData(objects, recipes);
    }

    private static void recipe(JsonObject source, Set<String> defined, List<RecipeAspectData.Recipe> recipes) {
        JsonObject output = source.getAsJsonObject("output");
        RecipeAspectData.Key result = key(output);
        if (!defined.contains(result.item())) return;
        List<List<RecipeAspectData.Key>> slots = new ArrayList<>();
        for (JsonElement slot : source.getAsJsonArray("ingredients")) {
            List<RecipeAspectData.Key> alternatives = new ArrayList<>();
            for (JsonElement alternative : slot.getAsJsonArray()) {
                RecipeAspectData.Key key = key(alternative.getAsJsonObject());
                if (defined.contains(key.item())) alternatives.add(key);
            }
            if (alternatives.isEmpty()) return;
            slots.add(alternatives);
        }
        String type = source.get("type").getAsString().toLowerCase(Locale.ROOT);
        RecipeAspectData.Kind kind = switch (type) {
            case "shaped", "shapeless" -> RecipeAspectData.Kind.CRAFTING;
            case "smelting" -> RecipeAspectData.Kind.SMELTING;
            default -> RecipeAspectData.Kind.valueOf(type.toUpperCase(Locale.ROOT));
        };
        recipes.add(new RecipeAspectData.Recipe(source.get("id").getAsString(), kind, result,
                output.has("count") ? output.get("count").getAsInt() : 1, slots,
                source.has("aspects") ? amounts(source.getAsJsonObject("aspects")) : Map.of()));
    }

    private static RecipeAspectData.Key key(JsonObject object) {
        return new RecipeAspectData.Key(object.get("item").getAsString(), object.has("meta") ? object.get("meta").getAsInt() : 0);
    }

    private static Map<String, Integer> amounts(JsonObject json) {
        Map<String, Integer> amounts = new LinkedHashMap<>();
        json.entrySet().forEach(entry -> amounts.put(entry.getKey(), entry.getValue().getAsInt()));
        return amounts;
    }
}
