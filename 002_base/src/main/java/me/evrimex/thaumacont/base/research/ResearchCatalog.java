/*
 * The research catalog: categories in book order, each with its research. decode reads the JSON
 * form of research_catalog (a category array, or a root whose "categories" holds it). An entry
 * has key, aspects (an object or aspect/amount rows), parents, parentsHidden, parentsAny,
 * siblings, complexity, warp, displayColumn/displayRow, icon_item, icon_resource or turning icons, item, entity
 * and aspect triggers, note seeds or an authored noteLayout, the flags as isVirtual, isHidden and
 * so on, and for a mirror the reference of its original. Keys are unique across categories and
 * every parent must name research of the catalog.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public class ResearchCatalog {
    /** A book tab: its key, icon texture and research in order. */
    public record Category(String key, String icon, List<ResearchDefinition> research) {
        public Category { research = List.copyOf(research); }
    }

    private final List<Category> categories;
    private final Map<String, ResearchDefinition> byKey = new LinkedHashMap<>();

    public ResearchCatalog(List<Category> categories) {
        this.categories = List.copyOf(categories);
        for (Category category : categories)
            for (ResearchDefinition research : category.research())
                if (byKey.putIfAbsent(research.key(), research) != null) throw new IllegalArgumentException("Duplicate research " + research.key());
        for (ResearchDefinition research : byKey.values())
            for (List<String> keys : List.of(research.parents(), research.parentsAny(), research.hiddenParents()))
                for (String parent : keys) if (!byKey.containsKey(parent)) throw new IllegalArgumentException("Research " + research.key() + " needs unknown " + parent);
    }

    public List<Category> categories() { return categories; }

    public List<ResearchDefinition> all() { return List.copyOf(byKey.values()); }

    public Optional<ResearchDefinition> find(String key) { return Optional.ofNullable(byKey.get(key)); }

    public ResearchDefinition require(String key) {
        return find(key).orElseThrow(() -> new IllegalArgumentException("Unknown research " + key));
    }

    /** The entry a key stands for: a mirror entry resolves to the research it points at. */
    public ResearchDefinition original(String key) {
        ResearchDefinition research = require(key);
        return research.mirror() ? original(research.reference()) : research;
    }

    public static ResearchCatalog decode(JsonElement json, AspectCatalog aspects) {
        JsonArray array = json.isJsonObject() ? json.getAsJsonObject().getAsJsonArray("categories") : json.getAsJsonArray();
        List<Category> categories = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject category = element.getAsJsonObject();
            String key = category.get("key").getAsString();
            List<ResearchDefinition> research = new ArrayList<>();
            for (JsonElement entry : category.getAsJsonArray("research")) research.add(entry(entry.getAsJsonObject(), key, aspects));
            categories.add(new Category(key, category.has("icon") ? category.get("icon").getAsString() : "", research));
        }
        return new ResearchCatalog(categories);
    }

    private static ResearchDefinition entry(JsonObject json, String category, AspectCatalog catalog) {
        Map<String, Integer> aspects = new LinkedHashMap<>();
        if (json.has("aspects")) ResearchPage.aspects(json.get("aspects")).forEach((tag, amount) -> aspects.put(catalog.require(tag).tag(), amount));
        Set<ResearchDefinition.Flag> flags = EnumSet.noneOf(ResearchDefinition.Flag.class);
        for (ResearchDefinition.Flag flag : ResearchDefinition.Flag.values()) if (bool(json, flagName(flag))) flags.add(flag);
        return new ResearchDefinition(json.get("key").getAsString(), optional(json, "category").orElse(category), aspects,
                strings(json, "parents"), strings(json, "parentsHidden"), strings(json, "siblings"), flags,
                integer(json, "complexity"), integer(json, "warp"),
                new ResearchDefinition.Display(integer(json, "displayColumn"), integer(json, "displayRow"),
                        json.has("icon_item") ? Optional.of(ResearchPage.stack(json.getAsJsonObject("icon_item"))) : Optional.empty(),
                        optional(json, "icon_resource"), icons(json)),
                new ResearchDefinition.Triggers(
                        json.has("itemTriggers") ? Optional.of(json.getAsJsonArray("itemTriggers").asList().stream().map(item -> ResearchPage.stack(item.getAsJsonObject())).toList()) : Optional.empty(),
                        json.has("entityTriggers") ? Optional.of(strings(json, "entityTriggers")) : Optional.empty(),
                        json.has("aspectTriggers") ? Optional.of(strings(json, "aspectTriggers")) : Optional.empty()),
                strings(json, "parentsAny"),
                json.has("noteSeeds") ? new ResearchDefinition.NoteSeeds(strings(json.getAsJsonObject("noteSeeds"), "inner"),
                        strings(json.getAsJsonObject("noteSeeds"), "negative")) : ResearchDefinition.NoteSeeds.NONE,
                optional(json, "reference").orElse(""),
                json.has("noteLayout") ? Optional.of(ResearchNoteLayout.decode(json.get("noteLayout"))) : Optional.empty());
    }

    /** Turning icons: each {"aspect": tag}, {"item": stack} or {"resource": texture}. */
    private static List<ResearchDefinition.Icon> icons(JsonObject json) {
        if (!json.has("icons")) return List.of();
        return json.getAsJsonArray("icons").asList().stream().map(JsonElement::getAsJsonObject).map(icon -> new ResearchDefinition.Icon(
                optional(icon, "aspect"), icon.has("item") ? Optional.of(ResearchPage.stack(icon.getAsJsonObject("item"))) : Optional.empty(),
                optional(icon, "resource"))).toList();
    }

    /** The JSON flag of a research flag: VIRTUAL is isVirtual, AUTO_UNLOCK isAutoUnlock. */
    private static String flagName(ResearchDefinition.Flag flag) {
        StringBuilder name = new StringBuilder("is");
        for (String word : flag.name().split("_")) name.append(word.charAt(0)).append(word.substring(1).toLowerCase(java.util.Locale.ROOT));
        return name.toString();
    }

    private static boolean bool(JsonObject json, String key) { return json.has(key) && json.get(key).getAsBoolean(); }

    private static Optional<String> optional(JsonObject json, String key) {
        return json.has(key) ? Optional.of(json.get(key).getAsString()) : Optional.empty();
    }

    private static int integer(JsonObject json, String key) { return json.has(key) ? json.get(key).getAsInt() : 0; }

    private static List<String> strings(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key).asList().stream().map(JsonElement::getAsString).toList() : List.of();
    }
}
