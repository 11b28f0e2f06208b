/*
 * Filters the research data by the mods that are loaded. Each entry of the categories, pages and
 * recipes arrays may name the mods it needs under "omniverse_requires" (one id or an array); an
 * entry stays only while every one of them is loaded. Entries without the key always stay. The
 * catalog name says which array is filtered, for the log.
 */
package me.evrimex.thaumacont.omniverse.research;

import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class CollaborationResearch
{
    private static final Logger LOGGER = LogUtils.getLogger();

    private CollaborationResearch() {}

    /** A new array of the entries whose mods are loaded; a null array gives an empty one. */
    public static JsonArray apply(String catalog, JsonArray entries, Predicate<String> loaded)
    {
        JsonArray kept = new JsonArray();
        if (entries == null) return kept;
        for (JsonElement entry : entries)
        {
            if (requirementsMet(entry, loaded)) kept.add(entry);
        }
        if (kept.size() != entries.size()) LOGGER.debug("{}: {} of {} entries need mods that are not loaded", catalog, entries.size() - kept.size(), entries.size());
        return kept;
    }

    private static boolean requirementsMet(JsonElement entry, Predicate<String> loaded)
    {
        if (!entry.isJsonObject() || !entry.getAsJsonObject().has("omniverse_requires")) return true;
        JsonElement requires = entry.getAsJsonObject().get("omniverse_requires");
        if (requires.isJsonArray())
        {
            for (JsonElement id : requires.getAsJsonArray()) if (!loaded.test(id.getAsString())) return false;
            return true;
        }
        return loaded.test(requires.getAsString());
    }
}
