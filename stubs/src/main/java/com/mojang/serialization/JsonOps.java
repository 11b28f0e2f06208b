// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson trees; called members only.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * convertTo is not overridden here, so the DynamicOps default runs: a JSON true comes out as the
 * number 1 through getNumberValue, unlike DataFixerUpper's JsonOps, whose own convertTo keeps
 * booleans as booleans.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }
    @Override public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }
    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }
    @Override public JsonElement createList(List<JsonElement> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }
    @Override public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject o = new JsonObject();
        values.forEach(o::add);
        return o;
    }
    @Override public DataResult<String> getStringValue(JsonElement input) {
        // Any primitive reads as a string here, so 5 gives "5", unlike DataFixerUpper's
        // uncompressed JsonOps, which accepts only string primitives.
        return input != null && input.isJsonPrimitive() ? DataResult.success(input.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }
    @Override public DataResult<Number> getNumberValue(JsonElement input) {
        if (input != null && input.isJsonPrimitive()) {
            JsonPrimitive p = input.getAsJsonPrimitive();
            if (p.isNumber()) return DataResult.success(p.getAsNumber());
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        }
        return DataResult.error(() -> "Not a number: " + input);
    }
    @Override public DataResult<List<JsonElement>> getList(JsonElement input) {
        if (input == null || !input.isJsonArray()) return DataResult.error(() -> "Not a json array: " + input);
        List<JsonElement> out = new ArrayList<>();
        input.getAsJsonArray().forEach(out::add);
        return DataResult.success(out);
    }
    @Override public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        if (input == null || !input.isJsonObject()) return DataResult.error(() -> "Not a JSON object: " + input);
        Map<String, JsonElement> out = new LinkedHashMap<>();
        input.getAsJsonObject().entrySet().forEach(e -> out.put(e.getKey(), e.getValue()));
        return DataResult.success(out);
    }
}
