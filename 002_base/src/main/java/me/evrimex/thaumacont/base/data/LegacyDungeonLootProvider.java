/*
 * Writes the old dungeon chest pool as data-pack JSON to dungeon.json. definition builds one row
 * per item, each holding a stack, a min and max count and a weight. It lists the fixed vanilla
 * entries first, then mod items grouped by a shared range, then one row per elemental ring type.
 * add returns the row so callers can attach an extra flag.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.ElementalRingType;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class LegacyDungeonLootProvider implements DataProvider {
    private final PackOutput output;

    public LegacyDungeonLootProvider(PackOutput output) { this.output = output; }

    public static JsonObject definition() {
        JsonArray entries = new JsonArray();
        add(entries, "minecraft:saddle", 1, 1, 10);
        add(entries, "minecraft:iron_ingot", 1, 4, 10);
        add(entries, "minecraft:bread", 1, 1, 10);
        add(entries, "minecraft:wheat", 1, 4, 10);
        add(entries, "minecraft:gunpowder", 1, 4, 10);
        add(entries, "minecraft:string", 1, 4, 10);
        add(entries, "minecraft:bucket", 1, 1, 10);
        add(entries, "minecraft:golden_apple", 1, 1, 1);
        add(entries, "minecraft:redstone", 1, 4, 10);
        add(entries, "minecraft:music_disc_13", 1, 1, 10);
        add(entries, "minecraft:music_disc_cat", 1, 1, 10);
        add(entries, "minecraft:name_tag", 1, 1, 10);
        add(entries, "minecraft:golden_horse_armor", 1, 1, 2);
        add(entries, "minecraft:iron_horse_armor", 1, 1, 5);
        add(entries, "minecraft:diamond_horse_armor", 1, 1, 1);
        // random_book is set on the row, beside min, max and weight, not inside the stack.
        add(entries, "minecraft:enchanted_book", 1, 1, 1).addProperty("random_book", true);
        // Every item in a group gets the same range and weight; here each of the three is 1 to 3
        // with weight 5.
        for (String item : new String[] { "common_loot_bag", "thaumium_ingot", "amber" })
            add(entries, "thaumacontinuum:" + item, 1, 3, 5);
        for (String item : new String[] {
            "uncommon_loot_bag", "mundane_amulet", "mundane_ring", "mundane_belt", "knowledge_fragment"
        }) add(entries, "thaumacontinuum:" + item, 1, 2, 4);
        for (String item : new String[] {
            "rare_loot_bag", "thaumonomicon", "thaumium_sword", "thaumium_pickaxe", "thaumium_axe",
            "thaumium_hoe", "runic_ring_lesser"
        }) add(entries, "thaumacontinuum:" + item, 1, 1, 1);
        // There is one row per ElementalRingType value, so adding a type to that enum adds a row
        // here.
        for (ElementalRingType type : ElementalRingType.values())
            add(entries, "thaumacontinuum:" + type.path(), 1, 1, 1);
        // Unlike random_book, precharged_amulet goes inside the stack object, the same place the
        // bag pool puts it.
        add(entries, "thaumacontinuum:lesser_vis_amulet", 1, 1, 1)
            .getAsJsonObject("stack").addProperty("precharged_amulet", true);
        JsonObject root = new JsonObject();
        root.add("entries", entries);
        return root;
    }

    /**
     * The stack holds only the item id, and the count range lives on the row. min and max are
     * written as given, with no check that min ≤ max.
     */
    private static JsonObject add(
        JsonArray entries, String item, int minimum, int maximum, int weight
    ) {
        JsonObject stack = new JsonObject();
        stack.addProperty("item", item);
        JsonObject row = new JsonObject();
        row.add("stack", stack);
        row.addProperty("min", minimum);
        row.addProperty("max", maximum);
        row.addProperty("weight", weight);
        entries.add(row);
        return row;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // Needs no external input, so the JSON is built without any chance of an IOException.
        return DataProvider.m_253162_(cache, definition(), output.m_247566_(
            PackOutput.Target.DATA_PACK
        ).resolve("thaumacontinuum/legacy_chest_loot/dungeon.json"));
    }

    @Override
    public String m_6055_() { return "TC4 old dungeon chest pool"; }
}
