/*
 * The rules for merging startup definitions (aspects, wand parts, focus upgrades...). normalize
 * drops the rows whose "requires" names a mod (or mods) that is not loaded, keeping the others in
 * order. rules() holds the catalog options: whether aspect cycles are allowed and which aspect
 * tags alias others.
 */
package me.evrimex.thaumacont.base.api.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Predicate;

public final class StartupDefinitions {
    /** Catalog options; the defaults forbid cycles and declare no aliases. */
    public record Rules(boolean allowAspectCycles, Map<String, String> aspectAliases) {
        public Rules { aspectAliases = Map.copyOf(aspectAliases); }
    }

    private static final Rules DEFAULT = new Rules(false, Map.of());

    private StartupDefinitions() {}

    public static Rules rules() { return DEFAULT; }

    /** The id a row of this kind is known by: "key" for focus upgrades, else "tag", else "id". */
    static String id(String kind, JsonObject row) {
        String field = kind.equals("focus_upgrades") ? "key" : row.has("tag") ? "tag" : "id";
        return row.has(field) ? row.get(field).getAsString() : null;
    }

    public static JsonArray normalize(String kind, JsonArray rows, Predicate<String> isLoaded, Rules rules) {
        JsonArray result = new JsonArray();
        for (JsonElement element : rows)
            if (requirementsMet(element.getAsJsonObject(), isLoaded)) result.add(element);
        return result;
    }

    private static boolean requirementsMet(JsonObject row, Predicate<String> isLoaded) {
        if (!row.has("requires")) return true;
        JsonElement requires = row.get("requires");
        if (requires.isJsonArray()) {
            for (JsonElement mod : requires.getAsJsonArray()) if (!isLoaded.test(mod.getAsString())) return false;
            return true;
        }
        return isLoaded.test(requires.getAsString());
    }
}
