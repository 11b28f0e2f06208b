/*
 * Keeps only the JSON definition rows whose every "required_mods" entry passes the loaded
 * predicate. Kept rows are deep copies in a new array, so the input array is never changed.
 */
package me.evrimex.thaumacont.futures;

import com.google.gson.JsonArray;

public final class ConditionalAspectDefinitions {
    private ConditionalAspectDefinitions() {
    }

    public static JsonArray filter(final JsonArray definitions, final java.util.function.Predicate<String> loaded) {
        final var result = new JsonArray();
        for (final var element : definitions) {
            final var row = element.getAsJsonObject();
            // A row with no required_mods, or an empty list, stays enabled. Because &= does not
            // short-circuit, every listed mod is still tested after one fails.
            boolean enabled = true;
            if (row.has("required_mods")) {
                for (final var mod : row.getAsJsonArray("required_mods")) {
                    enabled &= loaded.test(mod.getAsString());
                }
            }
            if (enabled) result.add(element.deepCopy());
        }
        return result;
    }
}
