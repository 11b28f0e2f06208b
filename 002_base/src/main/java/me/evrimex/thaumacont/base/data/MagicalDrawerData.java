/*
 * Functional Storage drawers made of greatwood and silverwood. Functional Storage registers the
 * drawers of every wood type it is given (see DrawerWood); this provider writes what that mod's
 * own data generation would write for them: the blockstates and models (client), textured with
 * the drawer faces that MagicalWoodTextures generates, and the crafting recipes and loot tables
 * (server) for the 1x, 2x and 4x drawers of each wood.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class MagicalDrawerData implements DataProvider {
    private static final String[] WOODS = { "greatwood", "silverwood" };
    private static final int[] SIZES = { 1, 2, 4 };
    /** Crafting patterns of the 1x, 2x and 4x drawers: P planks, C chest. */
    private static final String[][] PATTERNS = { { "PPP", "PCP", "PPP" }, { "PCP", "PPP", "PCP" }, { "CPC", "PPP", "CPC" } };
    private final PackOutput output;

    public MagicalDrawerData(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        var assets = output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve("functionalstorage");
        var data = output.m_247566_(PackOutput.Target.DATA_PACK).resolve("functionalstorage");
        for (String wood : WOODS)
            for (int i = 0; i < SIZES.length; i++) {
                String id = wood + "_" + SIZES[i];
                writes.add(DataProvider.m_253162_(cache, blockstate(id), assets.resolve("blockstates/" + id + ".json")));
                writes.add(DataProvider.m_253162_(cache, model(wood, SIZES[i]), assets.resolve("models/block/" + id + ".json")));
                JsonObject item = new JsonObject();
                item.addProperty("parent", "functionalstorage:block/" + id);
                writes.add(DataProvider.m_253162_(cache, item, assets.resolve("models/item/" + id + ".json")));
                writes.add(DataProvider.m_253162_(cache, recipe(wood, id, PATTERNS[i]), data.resolve("recipes/" + id + ".json")));
                writes.add(DataProvider.m_253162_(cache, loot(id), data.resolve("loot_tables/blocks/" + id + ".json")));
            }
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    /** The drawer model faces the way the block does: south 0, west 90, north 180, east 270. */
    private static JsonObject blockstate(String id) {
        JsonObject variants = new JsonObject();
        String[] facings = { "south", "west", "north", "east" };
        for (int i = 0; i < facings.length; i++) {
            JsonObject variant = new JsonObject();
            variant.addProperty("model", "functionalstorage:block/" + id);
            if (i > 0) variant.addProperty("y", i * 90);
            variants.add("facing=" + facings[i], variant);
        }
        JsonObject state = new JsonObject();
        state.add("variants", variants);
        return state;
    }

    private static JsonObject model(String wood, int size) {
        JsonObject textures = new JsonObject();
        textures.addProperty("front", "thaumacontinuum:block/" + wood + "_front_" + size);
        textures.addProperty("side", "thaumacontinuum:block/" + wood + "_side");
        textures.addProperty("particle", "thaumacontinuum:block/" + wood + "_side");
        JsonObject model = new JsonObject();
        model.addProperty("parent", "functionalstorage:block/base_x_" + size);
        model.add("textures", textures);
        return model;
    }

    private static JsonObject recipe(String wood, String id, String[] pattern) {
        JsonObject key = new JsonObject();
        JsonObject planks = new JsonObject();
        planks.addProperty("item", "thaumacontinuum:" + wood + "_planks");
        key.add("P", planks);
        JsonObject chest = new JsonObject();
        chest.addProperty("tag", "forge:chests/wooden");
        key.add("C", chest);
        JsonArray rows = new JsonArray();
        for (String row : pattern) rows.add(row);
        JsonObject result = new JsonObject();
        result.addProperty("item", "functionalstorage:" + id);
        JsonObject recipe = new JsonObject();
        // The drawers are Functional Storage's items: the recipe loads only with that mod.
        JsonObject loaded = new JsonObject();
        loaded.addProperty("type", "forge:mod_loaded");
        loaded.addProperty("modid", "functionalstorage");
        JsonArray conditions = new JsonArray();
        conditions.add(loaded);
        recipe.add("conditions", conditions);
        recipe.addProperty("type", "minecraft:crafting_shaped");
        recipe.add("pattern", rows);
        recipe.add("key", key);
        recipe.add("result", result);
        return recipe;
    }

    /** The drawer drops itself, keeping its contents in the item's tile data. */
    private static JsonObject loot(String id) {
        JsonObject copy = new JsonObject();
        copy.addProperty("function", "minecraft:copy_nbt");
        copy.addProperty("source", "block_entity");
        JsonArray ops = new JsonArray();
        JsonObject op = new JsonObject();
        op.addProperty("source", "");
        op.addProperty("target", "BlockEntityTag");
        op.addProperty("op", "replace");
        ops.add(op);
        copy.add("ops", ops);
        JsonArray functions = new JsonArray();
        functions.add(copy);
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", "functionalstorage:" + id);
        entry.add("functions", functions);
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        pool.add("entries", entries);
        JsonArray pools = new JsonArray();
        pools.add(pool);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", pools);
        return table;
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum magical wood drawers";
    }
}
