/*
 * Rewrites book entry JSON in place, walking each entry's pages array and numbering pages from 1
 * by position. A missing page id is built from the entry key, which is qualified with the given
 * namespace when it has no colon. Upgraded pages also get page_break true when it is absent, and a
 * plain-string text is replaced by what ResearchPage.translation builds and flagged with
 * import_legacy.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.research.ResearchPage;

/**
 * Fills in page IDs and legacy page defaults for book definitions that omit them.
 */
public final class BookDefinitionMigration {
    private BookDefinitionMigration() {}

    /**
     * Preserves already-authored explicit IDs and upgrades only pages without an ID.
     */
    public static void upgradeMissingIds(JsonArray entries, String namespace) {
        for (JsonElement value : entries) {
            // Each entry must be an object with a key and a pages array; a missing or wrongly
            // typed member throws at runtime.
            JsonObject entry = value.getAsJsonObject();
            String key = entry.get("key").getAsString();
            // Counts every page, including those that already have an id, so ids follow position:
            // page 3 of key alchemy under namespace thaumacontinuum becomes
            // thaumacontinuum:alchemy/page/3.
            int index = 0;
            for (JsonElement element : entry.getAsJsonArray("pages")) {
                JsonObject page = element.getAsJsonObject();
                index++;
                // A page that already has an id is left wholly untouched here, including its
                // page_break and text.
                if (page.has("id")) continue;
                page.addProperty("id", (key.contains(":") ? key : namespace + ":" + key) + "/page/" + index);
                if (!page.has("page_break")) page.addProperty("page_break", true);
                if (page.has("text") && page.get("text").isJsonPrimitive()) {
                    page.add("text", ResearchPage.translation(page.get("text").getAsString()));
                    page.addProperty("import_legacy", true);
                }
            }
        }
    }

    /** Applies the ID, page-break and legacy text defaults to every page. */
    public static void upgrade(JsonArray entries, String namespace) {
        for (JsonElement value : entries) {
            JsonObject entry = value.getAsJsonObject();
            String key = entry.get("key").getAsString();
            int index = 0;
            for (JsonElement element : entry.getAsJsonArray("pages")) {
                JsonObject page = element.getAsJsonObject();
                index++;
                // An existing id is kept here, but the other defaults still apply to the page.
                if (!page.has("id")) {
                    page.addProperty("id", (key.contains(":") ? key : namespace + ":" + key) + "/page/" + index);
                }
                if (!page.has("page_break")) page.addProperty("page_break", true);
                if (page.has("text") && page.get("text").isJsonPrimitive()) {
                    page.add("text", ResearchPage.translation(page.get("text").getAsString()));
                    page.addProperty("import_legacy", true);
                }
            }
        }
    }
}
