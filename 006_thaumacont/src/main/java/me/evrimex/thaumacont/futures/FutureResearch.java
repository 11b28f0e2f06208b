/*
 * Filters the research data the base mod loads so that entries for mods that are not installed
 * disappear. An entry (a category, page or page recipe) is dropped when its "required_mods" array
 * names a mod that is not loaded, or when the table resource /thaumacont_futures/<table>.json maps
 * its "key" (or "id") to such mods. Entries without either pass unchanged, in order.
 */
package me.evrimex.thaumacont.futures;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FutureResearch {
    public static JsonArray apply(String table, JsonArray entries, Predicate<String> loaded) {
        if (entries == null) return new JsonArray();
        JsonObject mods = table(table);
        JsonArray kept = new JsonArray();
        for (JsonElement entry : entries) {
            if (!entry.isJsonObject()) {
                kept.add(entry);
                continue;
            }
            JsonObject object = entry.getAsJsonObject();
            JsonElement key = object.has("key") ? object.get("key") : object.get("id");
            if (present(object.get("required_mods"), loaded)
                    && (key == null || !key.isJsonPrimitive() || present(mods.get(key.getAsString()), loaded)))
                kept.add(entry);
        }
        return kept;
    }

    /** True when every mod named (one id or an array of ids) is loaded; nothing named is true. */
    private static boolean present(JsonElement required, Predicate<String> loaded) {
        if (required == null) return true;
        if (required.isJsonPrimitive()) return loaded.test(required.getAsString());
        for (JsonElement mod : required.getAsJsonArray())
            if (!loaded.test(mod.getAsString())) return false;
        return true;
    }

    private static JsonObject table(String name) {
        try (InputStream in = FutureResearch.class.getResourceAsStream("/thaumacont_futures/" + name + ".json")) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private FutureResearch() {}
}
