/*
 * Loads the legacy item mappings of the data packs: {"items":{modern id:{"item","meta"}},
 * "groups":[{"item","meta","group"}],"spawn_eggs":{entity id:{"item","meta"}}}. identity() is the
 * running server's merged mapping.
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspects;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * Decodes the legacy item mapping files and merges them into the server's single mapping. decode
 * reads one file's three optional sections into insertion-ordered maps, and key turns each row
 * into a legacy key. identity runs decode over every captured file of legacy_item_mappings and
 * merges the items and groups with putAll, so a later file's entry for the same id or key replaces
 * an earlier one. It then pairs them with the legacy recipe evidence. spawn_eggs are decoded but
 * not merged by identity.
 */
public final class LegacyItemMappings {
    /** One file's mappings. */
    public record Mapping(Map<String, RecipeAspectData.Key> items, Map<RecipeAspectData.Key, Integer> groups, Map<String, RecipeAspectData.Key> spawnEggs) {}

    private LegacyItemMappings() {}

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(ServerAspectData.listener("legacy_item_mappings"));
    }

    /** Nothing is held here: ServerAspectData drops the captured files when the server stops. */
    public static void stopped(ServerStoppedEvent event) {}

    public static Mapping decode(JsonElement json) {
        JsonObject root = json.getAsJsonObject();
        Map<String, RecipeAspectData.Key> items = new LinkedHashMap<>(), eggs = new LinkedHashMap<>();
        Map<RecipeAspectData.Key, Integer> groups = new LinkedHashMap<>();
        // A missing section leaves its map empty; each value must be a JSON object, or
        // getAsJsonObject throws.
        if (root.has("items")) root.getAsJsonObject("items").entrySet().forEach(e -> items.put(e.getKey(), key(e.getValue().getAsJsonObject())));
        if (root.has("spawn_eggs")) root.getAsJsonObject("spawn_eggs").entrySet().forEach(e -> eggs.put(e.getKey(), key(e.getValue().getAsJsonObject())));
        // Each group row carries its own key fields plus an int "group"; a key listed twice keeps
        // its last group.
        if (root.has("groups")) root.getAsJsonArray("groups").forEach(e -> groups.put(key(e.getAsJsonObject()), e.getAsJsonObject().get("group").getAsInt()));
        return new Mapping(items, groups, eggs);
    }

    private static RecipeAspectData.Key key(JsonObject row) {
        // Meta defaults to 0, the same fallback LegacyItemIdentity.key uses, so
        // {"item":"minecraft:wool"} becomes Key("minecraft:wool", 0).
        return new RecipeAspectData.Key(row.get("item").getAsString(), row.has("meta") ? row.get("meta").getAsInt() : 0);
    }

    /** The running server's mappings, merged over every file. */
    public static LegacyItemIdentity identity() {
        Map<String, RecipeAspectData.Key> items = new LinkedHashMap<>();
        Map<RecipeAspectData.Key, Integer> groups = new LinkedHashMap<>();
        // snapshot() throws IllegalStateException while the aspect resources are not loaded, which
        // ItemStackAspects.calculation treats as not ready.
        for (JsonElement json : ServerAspectData.snapshot().directory("legacy_item_mappings").values()) {
            Mapping mapping = decode(json);
            items.putAll(mapping.items());
            groups.putAll(mapping.groups());
        }
        return new LegacyItemIdentity(items, groups, RecipeAspects.data());
    }
}
