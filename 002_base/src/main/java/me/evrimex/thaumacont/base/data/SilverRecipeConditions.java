/*
 * Supplies a Forge load-condition list that keeps a silver recipe only while forge:ingots/silver
 * or forge:nuggets/silver has at least one entry.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/// Shared load conditions for recipes that need silver.
final class SilverRecipeConditions {
    /// Suppresses a recipe when neither ingot nor nugget silver exists.
    static JsonArray present() {
        // The text is parsed again on every call, so each caller gets its own array to attach.
        return JsonParser.parseString("""
                [{"type":"forge:or","values":[
                  {"type":"forge:not","value":{"type":"forge:tag_empty","tag":"forge:ingots/silver"}},
                  {"type":"forge:not","value":{"type":"forge:tag_empty","tag":"forge:nuggets/silver"}}
                ]}]
                """).getAsJsonArray();
    }

    /// Prevents instantiation.
    private SilverRecipeConditions() {}
}
