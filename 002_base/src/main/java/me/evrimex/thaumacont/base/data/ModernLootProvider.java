/*
 * Writes the loot data that joins the legacy chest pools to modern loot: the global loot modifier
 * "thaumacontinuum:legacy_chests" and its entry in Forge's global modifier list, so vanilla
 * dungeon chests also roll the legacy dungeon pool. chest and uniform build a modern chest loot
 * table from the legacy chest form ({"entries": [{stack {item}, min, max, weight}]}) for providers
 * that write their own chests.
 */
package me.evrimex.thaumacont.base.data;

import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class ModernLootProvider implements DataProvider {
    private final PackOutput output;

    public ModernLootProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        JsonObject modifier = new JsonObject();
        modifier.addProperty("type", "thaumacontinuum:legacy_chests");
        modifier.add("conditions", new JsonArray());
        JsonObject list = new JsonObject();
        list.addProperty("replace", false);
        JsonArray entries = new JsonArray();
        entries.add("thaumacontinuum:legacy_chests");
        list.add("entries", entries);
        var data = output.m_247566_(PackOutput.Target.DATA_PACK);
        return CompletableFuture.allOf(
                DataProvider.m_253162_(cache, modifier, data.resolve("thaumacontinuum/loot_modifiers/legacy_chests.json")),
                DataProvider.m_253162_(cache, list, data.resolve("forge/loot_modifiers/global_loot_modifiers.json")));
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum modern loot";
    }

    /**
     * A chest loot table with one pool of the legacy entries ({"entries": [...]}), each item with
     * its weight and a count from min to max.
     */
    public static JsonObject chest(JsonObject legacy, JsonObject rolls) {
        JsonArray entries = new JsonArray();
        for (JsonElement element : legacy.getAsJsonArray("entries")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "minecraft:item");
            entry.addProperty("name", source.getAsJsonObject("stack").get("item").getAsString());
            entry.addProperty("weight", source.get("weight").getAsInt());
            int min = source.get("min").getAsInt(), max = source.get("max").getAsInt();
            if (min != 1 || max != 1) {
                JsonObject count = new JsonObject();
                count.addProperty("function", "minecraft:set_count");
                count.add("count", uniform(min, max));
                JsonArray functions = new JsonArray();
                functions.add(count);
                entry.add("functions", functions);
            }
            entries.add(entry);
        }
        JsonObject pool = new JsonObject();
        pool.add("rolls", rolls);
        pool.add("entries", entries);
        JsonArray pools = new JsonArray();
        pools.add(pool);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:chest");
        table.add("pools", pools);
        return table;
    }

    /** A uniform number provider from min to max. */
    public static JsonObject uniform(int min, int max) {
        JsonObject range = new JsonObject();
        range.addProperty("type", "minecraft:uniform");
        range.addProperty("min", min);
        range.addProperty("max", max);
        return range;
    }
}
