/*
 * Reads and writes recipe evidence as JSON: {"objects":[{"item","meta","aspects":{tag:n}}],
 * "recipes":[{"id","kind","output":{"item","meta"},"count","ingredients":[[{"item","meta"}]],
 * "aspects":{tag:n}}]}. meta, count and aspects may be left out (0, 1 and none).
 */
package me.evrimex.thaumacont.base.aspect.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RecipeAspectJson {
    private RecipeAspectJson() {}

    /**
     * Reads the evidence from a JSON object; an absent "objects" or "recipes" array gives an empty
     * part, so {} decodes to evidence with no objects and no recipes.
     */
    public static RecipeAspectData decode(JsonElement json) {
        JsonObject root = json.getAsJsonObject();
        Map<RecipeAspectData.Key, Map<String, Integer>> objects = new LinkedHashMap<>();
        if (root.has("objects"))
            for (JsonElement element : root.getAsJsonArray("objects")) {
                JsonObject row = element.getAsJsonObject();
                // A row without "aspects" gives a null object here, which amounts turns into an
                // empty map; a repeated key replaces the earlier row's aspects.
                objects.put(key(row), amounts(row.getAsJsonObject("aspects")));
            }
        List<RecipeAspectData.Recipe> recipes = new ArrayList<>();
        if (root.has("recipes"))
            for (JsonElement element : root.getAsJsonArray("recipes")) {
                JsonObject row = element.getAsJsonObject();
                List<List<RecipeAspectData.Key>> slots = new ArrayList<>();
                // Each slot is an array of alternative keys, so "ingredients" must be present on
                // every recipe row.
                for (JsonElement slot : row.getAsJsonArray("ingredients")) {
                    List<RecipeAspectData.Key> alternatives = new ArrayList<>();
                    for (JsonElement alternative : slot.getAsJsonArray()) alternatives.add(key(alternative.getAsJsonObject()));
                    slots.add(alternatives);
                }
                // The kind is upper-cased with Locale.ROOT, so "smelting" becomes SMELTING; a name
                // outside Kind makes valueOf throw, and a missing count means 1.
                recipes.add(new RecipeAspectData.Recipe(row.get("id").getAsString(),
                        RecipeAspectData.Kind.valueOf(row.get("kind").getAsString().toUpperCase(Locale.ROOT)),
                        key(row.getAsJsonObject("output")), row.has("count") ? row.get("count").getAsInt() : 1, slots,
                        row.has("aspects") ? amounts(row.getAsJsonObject("aspects")) : Map.of()));
            }
        return new RecipeAspectData(objects, recipes);
    }

    public static JsonObject encode(RecipeAspectData data) {
        JsonObject root = new JsonObject();
        JsonArray objects = new JsonArray();
        // Objects are sorted by compare, so the output order does not depend on the iteration
        // order of the objects map; recipes keep their list order.
        data.objects().entrySet().stream().sorted(Map.Entry.comparingByKey(RecipeAspectJson::compare)).forEach(e -> {
            JsonObject row = key(e.getKey());
            row.add("aspects", amounts(e.getValue()));
            objects.add(row);
        });
        root.add("objects", objects);
        JsonArray recipes = new JsonArray();
        for (RecipeAspectData.Recipe recipe : data.recipes()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", recipe.id());
            // Kind is written in lower case; decode upper-cases it again, so the two round-trip.
            row.addProperty("kind", recipe.kind().name().toLowerCase(Locale.ROOT));
            row.add("output", key(recipe.output()));
            // A count of 1 is left out because decode supplies 1 when it is missing.
            if (recipe.count() != 1) row.addProperty("count", recipe.count());
            JsonArray slots = new JsonArray();
            for (List<RecipeAspectData.Key> slot : recipe.ingredients()) {
                JsonArray alternatives = new JsonArray();
                slot.forEach(k -> alternatives.add(key(k)));
                slots.add(alternatives);
            }
            row.add("ingredients", slots);
            // Empty aspects are left out; decode reads a missing "aspects" as Map.of().
            if (!recipe.aspects().isEmpty()) row.add("aspects", amounts(recipe.aspects()));
            recipes.add(row);
        }
        root.add("recipes", recipes);
        return root;
    }

    /**
     * Orders by item id as text, then by metadata as a number: ("a",3) comes before ("a",10),
     * which comes before ("b",0).
     */
    private static int compare(RecipeAspectData.Key a, RecipeAspectData.Key b) {
        int c = a.item().compareTo(b.item());
        return c != 0 ? c : Integer.compare(a.meta(), b.meta());
    }

    /**
     * A missing "meta" reads as 0, so {"item":"x"} becomes Key("x",0).
     */
    static RecipeAspectData.Key key(JsonObject row) {
        return new RecipeAspectData.Key(row.get("item").getAsString(), row.has("meta") ? row.get("meta").getAsInt() : 0);
    }

    static JsonObject key(RecipeAspectData.Key key) {
        JsonObject row = new JsonObject();
        row.addProperty("item", key.item());
        // Metadata 0 is left out, and the reader above restores it, so encoding and then decoding
        // gives an equal key.
        if (key.meta() != 0) row.addProperty("meta", key.meta());
        return row;
    }

    static Map<String, Integer> amounts(JsonObject json) {
        Map<String, Integer> result = new LinkedHashMap<>();
        // A null object gives an empty map; each value is read with getAsInt, so it must be a
        // number.
        if (json != null) json.entrySet().forEach(e -> result.put(e.getKey(), e.getValue().getAsInt()));
        return result;
    }

    static JsonObject amounts(Map<String, Integer> amounts) {
        JsonObject json = new JsonObject();
        // Copying into a TreeMap writes the tags in sorted order, so the same amounts always
        // encode to the same JSON.
        new java.util.TreeMap<>(amounts).forEach(json::addProperty);
        return json;
    }
}
