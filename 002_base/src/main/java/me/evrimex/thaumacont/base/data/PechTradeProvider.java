/*
 * Builds the default Pech trading pools as JSON and writes them to pech_trades/default.json in the
 * data pack. definition() makes a "professions" array of three pools and fills each with lines
 * that pair an integer value with an item stack. Because it is public and static, it can be called
 * without a provider instance. The add helper appends one line and returns that line's stack
 * object, which potion and book use to attach an NBT string.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.CrystalClusterBlock;
import me.evrimex.thaumacont.base.content.ShardType;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class PechTradeProvider implements DataProvider {
    private final PackOutput output;

    public PechTradeProvider(PackOutput output) {
        this.output = output;
    }

    public static JsonObject definition() {
        JsonObject root = new JsonObject();
        JsonArray professions = new JsonArray();
        // The three empty pools are created first and then fetched by index. Pool order in the
        // output is therefore forage inputs, forage pools, archer pools, whatever order they are
        // filled in below.
        for (int i = 0; i < 3; i++) {
            professions.add(new JsonArray());
        }
        JsonArray forageInputs = professions.get(0).getAsJsonArray();
        JsonArray foragePools = professions.get(1).getAsJsonArray();
        JsonArray archerPools = professions.get(2).getAsJsonArray();
        // Every pool starts with the same mana bean line at value 1.
        for (JsonArray profession : List.of(forageInputs, foragePools, archerPools))
            add(profession, 1, "thaumacontinuum:mana_bean");
        for (String metal : List.of("iron", "gold", "cinnabar", "copper")) add(forageInputs, 1, "thaumacontinuum:" + metal + "_cluster");
        add(forageInputs,2,"minecraft:blaze_rod"); add(forageInputs,2,"thaumacontinuum:greatwood_sapling");
        potion(forageInputs,2,"strength"); potion(forageInputs,2,"swiftness"); add(forageInputs,3,"minecraft:experience_bottle");
        add(forageInputs,3,"thaumacontinuum:knowledge_fragment"); add(forageInputs,3,"minecraft:golden_apple"); potion(forageInputs,3,"long_strength");
        potion(forageInputs,3,"long_night_vision"); add(forageInputs,5,"minecraft:enchanted_golden_apple"); add(forageInputs,4,"thaumacontinuum:thaumium_pickaxe");
        add(forageInputs,5,"thaumacontinuum:silverwood_sapling"); add(forageInputs,5,"thaumacontinuum:silverwood_sapling");
        // Only shard types whose metadata is below 6 are added here, while the cluster loop
        // further down covers every shard type.
        for (ShardType shard : ShardType.values()) if (shard.metadata() < 6) add(foragePools,1,"thaumacontinuum:" + shard.path());
        add(foragePools,1,"thaumacontinuum:knowledge_fragment"); add(foragePools,2,"thaumacontinuum:knowledge_fragment"); potion(foragePools,2,"regeneration");
        potion(foragePools,2,"long_healing"); book(foragePools,3,"thaumacontinuum:haste"); add(foragePools,3,"minecraft:golden_apple");
        potion(foragePools,3,"strong_regeneration"); potion(foragePools,3,"strong_healing");
        for (ShardType shard : ShardType.values()) add(foragePools,4,"thaumacontinuum:" + CrystalClusterBlock.path(shard));
        add(foragePools,5,"minecraft:enchanted_golden_apple"); book(foragePools,5,"thaumacontinuum:repair"); add(foragePools,5,"thaumacontinuum:focus_pouch"); add(foragePools,5,"thaumacontinuum:focus_pech"); add(foragePools,5,"thaumacontinuum:lesser_vis_amulet");
        // Adds candles with suffixes 0 to 14, fifteen lines at value 1.
        for (int i=0;i<15;i++) add(archerPools,1,"thaumacontinuum:tallow_candle_" + i);
        add(archerPools,2,"minecraft:ghast_tear"); potion(archerPools,2,"swiftness"); potion(archerPools,2,"strength"); book(archerPools,2,"minecraft:power");
        add(archerPools,3,"minecraft:experience_bottle"); add(archerPools,3,"thaumacontinuum:knowledge_fragment"); potion(archerPools,3,"long_invisibility"); potion(archerPools,3,"strong_regeneration"); add(archerPools,3,"minecraft:golden_apple");
        add(archerPools,5,"minecraft:enchanted_golden_apple"); add(archerPools,4,"thaumacontinuum:thaumium_boots"); add(archerPools,5,"thaumacontinuum:runic_ring_lesser"); book(archerPools,5,"minecraft:flame"); book(archerPools,5,"minecraft:infinity");
        root.add("professions", professions);
        return root;
    }

    /**
     * Returns the inner stack rather than the line so callers can add "nbt" to it. A plain line
     * looks like {"value":2,"stack":{"item":"minecraft:potion"}}.
     */
    private static JsonObject add(JsonArray pool, int value, String itemId) { JsonObject line = new JsonObject(); line.addProperty("value", value); JsonObject stack = new JsonObject(); stack.addProperty("item", itemId); line.add("stack", stack); pool.add(line); return stack; }
    /**
     * The NBT names minecraft:<potion>, except that "long_healing" is written as plain "healing".
     * For example, "strength" gives {Potion:"minecraft:strength"}.
     */
    private static void potion(JsonArray pool, int value, String potion) { add(pool,value,"minecraft:potion").addProperty("nbt","{Potion:\"minecraft:" + (potion.equals("long_healing")?"healing":potion) + "\"}"); }
    /**
     * Inserts the enchantment id unchanged at level 1. For example, book(pool, 5,
     * "minecraft:flame") yields {StoredEnchantments:[{id:"minecraft:flame",lvl:1s}]}.
     */
    private static void book(JsonArray pool, int value, String enchant) { add(pool,value,"minecraft:enchanted_book").addProperty("nbt","{StoredEnchantments:[{id:\"" + enchant + "\",lvl:1s}]}"); }

    /**
     * Rebuilds the definition on every run and writes it through the cache as a single file.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        return DataProvider.m_253162_(cache, definition(), output.m_247566_(PackOutput.Target.DATA_PACK)
                .resolve("thaumacontinuum/pech_trades/default.json"));
    }

    @Override
    public String m_6055_() { return "TC4 Pech trading pools"; }
}
