/*
 * Builds the client and data JSON for bath salts, sanity soap, the tallow block and purifying
 * water, and hands each file to DataProvider.m_253162_ with the shared cache. Every returned
 * future is collected in writes, and the method returns their allOf. That combined future
 * completes only after all files finish and completes exceptionally if any one fails. Item models,
 * block models and blockstates go under the resource pack's thaumacontinuum folder, and a tallow
 * block loot table and a water fluid tag go to the data pack.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Generates models, blockstates, loot table and fluid tag for the cleansing items and blocks. */
public class CleansingResources implements DataProvider {
    public static final String[][] IDENTITIES = {
            {"bath_salts", "ItemBathSalts", "0"},
            {"sanity_soap", "ItemSanitySoap", "0"},
            {"tallow_block", "blockCosmeticSolid", "5"},
            {"purifying_water", "blockFluidPure", "0"}
    };
    private final PackOutput output;

    public CleansingResources(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        ArrayList<CompletableFuture<?>> writes = new ArrayList<>();
        Path assets = output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve("thaumacontinuum");
        // Each pair is a registry name followed by a texture name, so the flat item model for
        // sanity_soap uses the soap texture.
        for (String[] entry : new String[][]{{"bath_salts", "bath_salts"}, {"sanity_soap", "soap"}}) {
            JsonObject model = new JsonObject();
            model.addProperty("parent", "minecraft:item/generated");
            JsonObject textures = new JsonObject();
            textures.addProperty("layer0", "thaumacontinuum:item/" + entry[1]);
            model.add("textures", textures);
            writes.add(DataProvider.m_253162_(cache, model, assets.resolve("models/item/" + entry[0] + ".json")));
        }
        for (String name : List.of("tallow_block", "purifying_water")) {
            JsonObject model = new JsonObject();
            JsonObject textures = new JsonObject();
            // The tallow block gets a column model with separate side and end textures, while
            // purifying water gets only a particle texture and no parent.
            if (name.equals("tallow_block")) {
                model.addProperty("parent", "minecraft:block/cube_column");
                textures.addProperty("side", "thaumacontinuum:block/tallowblock");
                textures.addProperty("end", "thaumacontinuum:block/tallowblock_top");
            } else {
                textures.addProperty("particle", "thaumacontinuum:block/fluidpure");
            }
            model.add("textures", textures);
            writes.add(DataProvider.m_253162_(cache, model, assets.resolve("models/block/" + name + ".json")));
            JsonObject states = new JsonObject();
            JsonObject variants = new JsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("model", "thaumacontinuum:block/" + name);
            // A single variant under the empty key, pointing at the block model written just
            // above.
            variants.add("", entry);
            states.add("variants", variants);
            writes.add(DataProvider.m_253162_(cache, states, assets.resolve("blockstates/" + name + ".json")));
            JsonObject item = new JsonObject();
            item.addProperty("parent", "thaumacontinuum:block/" + name);
            // For purifying water the parent set above is replaced with cube_all, given the
            // fluidpure texture on all faces and marked translucent.
            if (name.equals("purifying_water")) {
                item.addProperty("parent", "minecraft:block/cube_all");
                JsonObject water = new JsonObject();
                water.addProperty("all", "thaumacontinuum:block/fluidpure");
                item.add("textures", water);
                item.addProperty("render_type", "minecraft:translucent");
            }
            writes.add(DataProvider.m_253162_(cache, item, assets.resolve("models/item/" + name + ".json")));
        }
        // The loot table and the fluid tag go to the data pack, unlike the models above.
        JsonObject loot = new JsonObject(); loot.addProperty("type", "minecraft:block");
        JsonArray pools = new JsonArray(); JsonObject pool = new JsonObject(); pool.addProperty("rolls", 1);
        JsonArray entries = new JsonArray(); JsonObject entry = new JsonObject(); entry.addProperty("type", "minecraft:item"); entry.addProperty("name", "thaumacontinuum:tallow_block"); entries.add(entry); pool.add("entries", entries);
        // The single pool rolls once and drops the tallow block item only when the
        // survives_explosion condition passes.
        JsonArray conditions = new JsonArray(); JsonObject survives = new JsonObject(); survives.addProperty("condition", "minecraft:survives_explosion"); conditions.add(survives); pool.add("conditions", conditions); pools.add(pool); loot.add("pools", pools);
        writes.add(DataProvider.m_253162_(cache, loot, output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/loot_tables/blocks/tallow_block.json")));
        // Adds both the source and the flowing purifying water fluids to the minecraft:water fluid
        // tag.
        JsonObject waterTag = new JsonObject(); JsonArray fluids = new JsonArray(); fluids.add("thaumacontinuum:purifying_water"); fluids.add("thaumacontinuum:flowing_purifying_water"); waterTag.add("values", fluids);
        writes.add(DataProvider.m_253162_(cache, waterTag, output.m_247566_(PackOutput.Target.DATA_PACK).resolve("minecraft/tags/fluids/water.json")));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override public String m_6055_() { return "TC4 cleansing resources"; }
}
