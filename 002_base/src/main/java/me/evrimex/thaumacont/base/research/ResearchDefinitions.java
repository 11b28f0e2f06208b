/*
 * A decoded research_catalog root: the catalog and the research its "disabledResearch" array
 * switches off. The raw root the server loaded last is kept as a snapshot (server), and the same
 * snapshot serves the book's display (display); a snapshot also reads the root's
 * "recipeBindings", research key to recipe ids.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.resources.ResourceLocation;

public record ResearchDefinitions(ResearchCatalog catalog, Set<String> disabled) {
    /** One loaded root, as JSON. */
    public record Snapshot(JsonObject json) {
        public Snapshot { json = json.deepCopy(); }
        @Override public JsonObject json() { return json.deepCopy(); }

        /** The root's recipe bindings; none when it has no recipeBindings. */
        public Map<String, List<ResourceLocation>> bindings() {
            Map<String, List<ResourceLocation>> result = new LinkedHashMap<>();
            if (json.has("recipeBindings")) json.getAsJsonObject("recipeBindings").entrySet().forEach(entry -> result.put(entry.getKey(),
                    entry.getValue().getAsJsonArray().asList().stream().map(value -> ResourceLocation.parse(value.getAsString())).toList()));
            return Collections.unmodifiableMap(result);
        }
    }

    private static volatile Snapshot server;

    public ResearchDefinitions { disabled = Set.copyOf(disabled); }

    /** The raw root of the last server load, or null. */
    public static Snapshot server() { return server; }

    /** The root the book displays, or null before any load. */
    public static Snapshot display() { return server; }

    static void loaded(JsonObject root) { server = root == null ? null : new Snapshot(root); }

    public static ResearchDefinitions decode(JsonObject root, AspectCatalog aspects) {
        Set<String> disabled = root.has("disabledResearch")
                ? Set.copyOf(root.getAsJsonArray("disabledResearch").asList().stream().map(JsonElement::getAsString).toList()) : Set.of();
        return new ResearchDefinitions(ResearchCatalog.decode(root, aspects), disabled);
    }

    public static ResearchDefinitions decode(JsonObject root) { return decode(root, TCAspects.catalog()); }
}
