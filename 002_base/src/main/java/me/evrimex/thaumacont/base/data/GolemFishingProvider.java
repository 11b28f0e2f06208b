/*
 * Builds a golem fishing definition with junk, treasure and fish pools of vanilla items and passes
 * it to DataProvider.m_253162_ for golem_fishing/default.json in the data pack. definition() is
 * public and static, so the same tree can be produced without a provider instance.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class GolemFishingProvider implements DataProvider {
    private final PackOutput output;

    public GolemFishingProvider(PackOutput output) {
        this.output = output;
    }

    public static JsonObject definition() {
        JsonObject root = new JsonObject();
        JsonArray junk = new JsonArray();
        JsonArray treasure = new JsonArray();
        // Each add call appends one row to the named array; weights total 87 in junk, 6 in
        // treasure and 100 in fish.
        JsonArray fish = new JsonArray();
        add(junk,"leather_boots", 1, 10, 0.9f, false);
        add(junk,"leather", 1, 10, 0f, false);
        add(junk,"bone", 1, 10, 0f, false);
        // add returns the stack object rather than the row, so this nbt string sits beside item
        // and count inside stack.
        add(junk,"potion", 1, 10, 0f, false).addProperty("nbt", "{Potion:\"minecraft:water\"}");
        add(junk,"string", 1, 5, 0f, false);
        add(junk,"fishing_rod", 1, 2, 0.9f, false);
        add(junk,"bowl", 1, 10, 0f, false);
        add(junk,"stick", 1, 5, 0f, false);
        // Unlike every other row, ink sacs have a count of 10.
        add(junk,"ink_sac", 10, 5, 0f, false);
        add(junk,"tripwire_hook", 1, 10, 0f, false);
        add(junk,"rotten_flesh", 1, 10, 0f, false);
        add(treasure,"lily_pad", 1, 1, 0f, false);
        add(treasure,"name_tag", 1, 1, 0f, false);
        add(treasure,"saddle", 1, 1, 0f, false);
        add(treasure,"bow", 1, 1, 0.25f, true);
        add(treasure,"fishing_rod", 1, 1, 0.25f, true);
        add(treasure,"book", 1, 1, 0f, true);
        add(fish,"cod", 1, 60, 0f, false);
        add(fish,"salmon", 1, 25, 0f, false);
        add(fish,"tropical_fish", 1, 2, 0f, false);
        add(fish,"pufferfish", 1, 13, 0f, false);
        root.add("junk", junk);
        root.add("treasure", treasure);
        root.add("fish", fish);
        return root;
    }

    /**
     * Each row nests a stack of item and count, then holds weight, damage and enchant at the row
     * level; the item name always gets the minecraft: prefix, so only vanilla items fit this
     * helper.
     */
    private static JsonObject add(JsonArray pool, String item, int count, int weight, float damage, boolean enchant) {
        JsonObject row = new JsonObject();
        JsonObject stack = new JsonObject();
        stack.addProperty("item", "minecraft:" + item);
        stack.addProperty("count", count);
        row.add("stack", stack);
        row.addProperty("weight", weight);
        row.addProperty("damage", damage);
        row.addProperty("enchant", enchant);
        pool.add(row);
        return stack;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        return DataProvider.m_253162_(
                cache,
                definition(),
                this.output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/golem_fishing/default.json")
        );
    }

    @Override
    public String m_6055_() {
        return "TC4 golem fishing pools";
    }
}
