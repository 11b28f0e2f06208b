/*
 * Turns the tag rows that the gadgets' item-aspect files keep under their own key into ordinary
 * entries of the rules, one entry per tag, so items of those tags get the listed aspects.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class TagAspectExpansion {
    static final String KEY = "thaumacont_gadgets:tag_aspects";

    public static void expand(JsonObject rules) {
        if (!rules.has(KEY)) return;
        JsonArray entries = rules.has("entries") ? rules.getAsJsonArray("entries") : new JsonArray();
        for (JsonElement row : rules.getAsJsonArray(KEY)) {
            JsonObject entry = new JsonObject();
            JsonArray tags = new JsonArray();
            tags.add(row.getAsJsonObject().get("tag"));
            entry.add("tags", tags);
            entry.add("aspects", row.getAsJsonObject().get("aspects"));
            entries.add(entry);
        }
        rules.add("entries", entries);
        rules.remove(KEY);
    }

    private TagAspectExpansion() {}
}
