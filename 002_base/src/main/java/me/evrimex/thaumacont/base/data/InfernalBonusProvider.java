/*
 * Writes infernal-furnace bonus recipes as JSON into the data pack's recipes folder, one file per
 * input. The run method builds each definition with definition() and hands it to save(),
 * collecting the returned futures. A running counter assigns legacy_order, so the order of the
 * loops decides each file's number.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public class InfernalBonusProvider implements DataProvider {
    private final PackOutput output;

    public InfernalBonusProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        var writes = new ArrayList<CompletableFuture<?>>();
        // Trace: clusters take 0 to 3, meats 4 to 6 and fish 7. Ores take 100 plus their metal's
        // index, so 100 to 103, without advancing the counter.
        int order = 0;
        for (var metal : new String[] { "gold", "iron", "cinnabar", "copper" }) {
            // Gold and iron use vanilla nuggets, cinnabar yields a quicksilver drop, and the
            // default arm covers copper.
            var item = switch (metal) {
                case "gold", "iron" -> "minecraft:" + metal + "_nugget";
                case "cinnabar" -> "thaumacontinuum:quicksilver_drop";
                default -> "thaumacontinuum:copper_nugget";
            };
            writes.add(save(cache, "ore_" + metal, definition(100 + order, "#forge:ores/" + metal, item, 0)));
            // The post-increment uses the current value for the cluster and then advances it, so
            // the next metal's ore and cluster read the next number.
            writes.add(save(cache, "cluster_" + metal, definition(order++, "thaumacontinuum:" + metal + "_cluster", item, 0)));
        }
        // Pork is the only name that differs from its vanilla id; it maps to minecraft:porkchop.
        for (var meat : new String[] { "chicken", "beef", "pork" })
            writes.add(save(cache, meat, definition(order++, "minecraft:" + (meat.equals("pork") ? "porkchop" : meat),
                "thaumacontinuum:" + meat + "_nugget", 0)));
        // order is not incremented here because fish is the last entry.
        var fish = definition(order, "minecraft:cod", "thaumacontinuum:fish_nugget", 0);
        var fishItems = new JsonArray();
        for (var kind : new String[] { "cod", "salmon", "tropical_fish", "pufferfish" }) {
            var entry = new JsonObject();
            entry.addProperty("item", "minecraft:" + kind);
            fishItems.add(entry);
        }
        // Replacing the ingredient member swaps the single cod item built by definition() for an
        // array of four fish items.
        fish.add("ingredient", fishItems);
        writes.add(save(cache, "fish", fish));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    private JsonObject definition(int order, String input, String result, int count) {
        var json = new JsonObject();
        json.addProperty("type", "thaumacontinuum:infernal_bonus");
        json.addProperty("legacy_order", order);
        var ingredient = new JsonObject();
        // A leading # marks a tag: #forge:ores/gold becomes {tag: forge:ores/gold}. Any other
        // input is kept unchanged as an item entry.
        ingredient.addProperty(input.startsWith("#") ? "tag" : "item", input.startsWith("#") ? input.substring(1) : input);
        json.add("ingredient", ingredient);
        var target = new JsonObject();
        target.addProperty("item", result);
        json.add("result", target);
        // Every call in this class passes 0.
        json.addProperty("base_count", count);
        return json;
    }

    /**
     * The file id is thaumacontinuum:infernal_bonus/<name> under the data pack's recipes folder,
     * so a repeated name would target the same file.
     */
    private CompletableFuture<?> save(CachedOutput cache, String name, JsonObject json) {
        return DataProvider.m_253162_(cache, json, output
            .m_245269_(PackOutput.Target.DATA_PACK, "recipes")
            .m_245731_(new ResourceLocation("thaumacontinuum", "infernal_bonus/" + name)));
    }

    @Override
    public String m_6055_() {
        return "TC4 infernal furnace bonuses";
    }
}
