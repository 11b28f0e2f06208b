/*
 * The book pages of every research, in order. An entry file holds objects {key, pages}; a page
 * without an id is given the research key with "/page/" and its position from 1. The bundled set
 * is the mod's own research_pages/legacy.json.
 */
package me.evrimex.thaumacont.base.research;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResearchPages {
    private static ResearchPages bundled;
    private final Map<String, List<ResearchPage>> entries;

    public ResearchPages(Map<String, List<ResearchPage>> entries) {
        Map<String, List<ResearchPage>> copy = new LinkedHashMap<>();
        entries.forEach((key, pages) -> copy.put(key, List.copyOf(pages)));
        this.entries = Collections.unmodifiableMap(copy);
    }

    /** The pages shipped in the mod jar. */
    public static synchronized ResearchPages bundled() {
        if (bundled == null) {
            try (Reader reader = new InputStreamReader(Objects.requireNonNull(ResearchPages.class.getResourceAsStream(
                    "/data/thaumacontinuum/research_pages/legacy.json")), StandardCharsets.UTF_8)) {
                bundled = decode(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("entries"));
            } catch (java.io.IOException failure) {
                throw new java.io.UncheckedIOException(failure);
            }
        }
        return bundled;
    }

    /** Research key to its pages, in file order. */
    public Map<String, List<ResearchPage>> entries() { return entries; }

    /** The research's pages; none when it has no entry. */
    public List<ResearchPage> require(String key) { return entries.getOrDefault(key, List.of()); }

    /** Checks that every entry names research of the catalog. */
    public ResearchPages validate(ResearchCatalog catalog) {
        entries.keySet().forEach(catalog::require);
        return this;
    }

    public static ResearchPages decode(JsonArray array) {
        Map<String, List<ResearchPage>> entries = new LinkedHashMap<>();
        for (JsonElement element : array) {
            JsonObject entry = element.getAsJsonObject();
            String key = entry.get("key").getAsString();
            List<ResearchPage> pages = new ArrayList<>();
            int index = 0;
            for (JsonElement value : entry.getAsJsonArray("pages")) {
                JsonObject page = value.getAsJsonObject().deepCopy();
                index++;
                if (!page.has("id")) page.addProperty("id", key + "/page/" + index);
                pages.add(ResearchPage.decode(page));
            }
            if (entries.put(key, pages) != null) throw new IllegalArgumentException("Duplicate research pages " + key);
        }
        return new ResearchPages(entries);
    }
}
