/*
 * Holds the research catalog in use. The bundled catalog is read once from the mod's own
 * data/thaumacontinuum/research_catalog/legacy.json. On each data reload the server reads every
 * research_catalog/*.json of the data packs, thaumacontinuum:research_catalog/legacy.json first and
 * the rest by id, and merges them: research joins the category of the same key, new categories
 * follow, disabledResearch and recipeBindings add up. Each file passes the research data
 * contributors of the phase before additions as it is read, the merged root those after additions
 * and before publication; it then goes through the addon prerequisite providers and becomes current. A server stop goes back to the bundled catalog.
 */
package me.evrimex.thaumacont.base.research;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ResearchDataContributors;
import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class ResearchCatalogs {
    private static final String BUNDLED = "/data/thaumacontinuum/research_catalog/legacy.json";
    private static final ResourceLocation BASE = ResourceLocation.parse("thaumacontinuum:research_catalog/legacy.json");
    private static ResearchDefinitions bundled;
    private static ResearchDefinitions current;

    private ResearchCatalogs() {}

    /** The catalog shipped in the mod jar. */
    public static synchronized ResearchCatalog bundled() { return bundledDefinitions().catalog(); }

    /** The catalog of the running server, or the bundled one outside a server. */
    public static synchronized ResearchCatalog catalog() { return (current != null ? current : bundledDefinitions()).catalog(); }

    public static ResearchRules rules() { return new ResearchRules(catalog(), ResearchCatalogs::enabled); }

    public static ResearchProgression progression() { return new ResearchProgression(catalog()); }

    /** Whether the configuration and the addon filters leave the research on. */
    public static boolean configuredEnabled(ResearchDefinition research) { return ResearchCategories.enabled(research.key()); }

    /** configuredEnabled and not switched off by the loaded catalog. */
    public static synchronized boolean enabled(ResearchDefinition research) {
        return configuredEnabled(research) && !(current != null ? current : bundledDefinitions()).disabled().contains(research.key());
    }

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener((ResourceManagerReloadListener) ResearchCatalogs::reload);
    }

    private static void reload(ResourceManager resources) {
        List<Map.Entry<ResourceLocation, Resource>> files = new ArrayList<>(resources.m_214159_("research_catalog", id -> id.m_135815_().endsWith(".json")).entrySet());
        files.sort(Comparator.comparing((Map.Entry<ResourceLocation, Resource> entry) -> !entry.getKey().equals(BASE)).thenComparing(entry -> entry.getKey().toString()));
        JsonObject root = null;
        for (var file : files) {
            try (Reader reader = file.getValue().m_215508_()) {
                JsonObject part = ResearchDataContributors.apply(ResearchDataContributors.Phase.BEFORE_ADDITIONS, JsonParser.parseReader(reader).getAsJsonObject());
                root = root == null ? part : merge(root, part);
            } catch (Exception failure) {
                ThaumaContinuum.LOGGER.error("Unreadable research catalog {}", file.getKey(), failure);
            }
        }
        if (root == null) root = ResearchDataContributors.apply(ResearchDataContributors.Phase.BEFORE_ADDITIONS, bundledRoot());
        root = ResearchDataContributors.apply(ResearchDataContributors.Phase.BEFORE_PUBLICATION, ResearchDataContributors.apply(ResearchDataContributors.Phase.AFTER_ADDITIONS, root));
        ResearchDefinitions loaded = ResearchDefinitions.decode(ResearchPrerequisites.materialize(root));
        ResearchDefinitions.loaded(root);
        synchronized (ResearchCatalogs.class) { current = loaded; }
        ThaumaContinuum.LOGGER.info("Loaded {} research entries", loaded.catalog().all().size());
    }

    /** Adds the second root's categories, disabled research and recipe bindings to the first. */
    private static JsonObject merge(JsonObject base, JsonObject part) {
        JsonObject merged = base.deepCopy();
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        if (!merged.has("categories")) merged.add("categories", new JsonArray());
        for (JsonElement category : merged.getAsJsonArray("categories")) categories.put(category.getAsJsonObject().get("key").getAsString(), category.getAsJsonObject());
        for (JsonElement element : part.has("categories") ? part.getAsJsonArray("categories") : new JsonArray()) {
            JsonObject category = element.getAsJsonObject();
            JsonObject existing = categories.get(category.get("key").getAsString());
            if (existing == null) merged.getAsJsonArray("categories").add(category.deepCopy());
            else existing.getAsJsonArray("research").addAll(category.getAsJsonArray("research").deepCopy());
        }
        if (part.has("disabledResearch")) {
            if (!merged.has("disabledResearch")) merged.add("disabledResearch", new JsonArray());
            merged.getAsJsonArray("disabledResearch").addAll(part.getAsJsonArray("disabledResearch"));
        }
        if (part.has("recipeBindings")) {
            if (!merged.has("recipeBindings")) merged.add("recipeBindings", new JsonObject());
            part.getAsJsonObject("recipeBindings").entrySet().forEach(entry -> merged.getAsJsonObject("recipeBindings").add(entry.getKey(), entry.getValue().deepCopy()));
        }
        return merged;
    }

    public static synchronized void stopped(ServerStoppedEvent event) {
        current = null;
        ResearchDefinitions.loaded(null);
    }

    private static JsonObject bundledRoot() {
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(ResearchCatalogs.class.getResourceAsStream(BUNDLED), BUNDLED), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException failure) {
            throw new java.io.UncheckedIOException(failure);
        }
    }

    private static synchronized ResearchDefinitions bundledDefinitions() {
        if (bundled == null) bundled = ResearchDefinitions.decode(bundledRoot());
        return bundled;
    }
}
