/*
 * Recipe rows exported from JEI for inference: {"recipes":[{"id","output":{"key","count"},
 * "inputs":[[{"key","count"}]]}]}. compact drops malformed and repeated rows and sorts the rest by
 * id, so the same recipes always give the same text.
 */
package me.evrimex.thaumacont.base.aspect.inference;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class InferenceRecipeInputs {
    private InferenceRecipeInputs() {}

    /**
     * Turns each row into a recipe whose inputs are slots, each slot a list of alternative
     * amounts. A missing "recipes" key gives an empty list, but a row without "id", "output" or
     * "inputs", or with a value of the wrong JSON type, makes this throw a RuntimeException
     * instead of skipping it. compact relies on that to find bad rows.
     */
    public static List<InferenceEngine.Recipe> recipes(JsonObject root) {
        List<InferenceEngine.Recipe> result = new ArrayList<>();
        if (!root.has("recipes")) return result;
        for (JsonElement element : root.getAsJsonArray("recipes")) {
            JsonObject row = element.getAsJsonObject();
            List<List<InferenceEngine.Amount>> inputs = new ArrayList<>();
            for (JsonElement slot : row.getAsJsonArray("inputs")) {
                List<InferenceEngine.Amount> alternatives = new ArrayList<>();
                slot.getAsJsonArray().forEach(a -> alternatives.add(amount(a.getAsJsonObject())));
                inputs.add(alternatives);
            }
            result.add(new InferenceEngine.Recipe(row.get("id").getAsString(), amount(row.getAsJsonObject("output")), inputs));
        }
        return result;
    }

    private static InferenceEngine.Amount amount(JsonObject row) {
        // A missing count means one. For example {"key":"k"} gives an amount of 1.0 for "k".
        return new InferenceEngine.Amount(row.get("key").getAsString(), row.has("count") ? row.get("count").getAsDouble() : 1);
    }

    public static JsonObject compact(JsonObject root) {
        TreeMap<String, JsonObject> rows = new TreeMap<>();
        if (root.has("recipes"))
            for (JsonElement element : root.getAsJsonArray("recipes")) {
                try {
                    JsonObject row = element.getAsJsonObject();
                    // The row is parsed on its own only to test it, and the result is dropped. Any
                    // RuntimeException from parsing or from reading "id" sends the row to the
                    // catch below.
                    recipes(wrap(row));
                    // The first row of a repeated id is kept. For ids "b", "a", "b" the map holds
                    // "a" and the first "b".
                    rows.putIfAbsent(row.get("id").getAsString(), row);
                } catch (RuntimeException malformed) {
                    // a row that cannot be read is left out
                }
            }
        JsonArray recipes = new JsonArray();
        // The TreeMap gives the rows in String order of their ids, whatever order they came in.
        rows.values().forEach(recipes::add);
        JsonObject result = new JsonObject();
        result.add("recipes", recipes);
        return result;
    }

    /**
     * Builds {"recipes":[row]} so that recipes can parse a single row.
     */
    private static JsonObject wrap(JsonObject row) {
        JsonObject root = new JsonObject();
        JsonArray one = new JsonArray();
        one.add(row);
        root.add("recipes", one);
        return root;
    }
}
