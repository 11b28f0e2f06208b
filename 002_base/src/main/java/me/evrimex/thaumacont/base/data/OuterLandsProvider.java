/*
 * Generates three datapack JSON files for the outer_lands dimension under the thaumacontinuum
 * namespace: a dimension type, a dimension that points at that type, and a biome that the
 * dimension's flat generator uses. The run method builds all three trees in memory with Gson. It
 * then starts one write per tree through the shared cache and returns a future that completes only
 * after all three writes finish. The files refer to each other by id strings, so renaming one
 * file's path without changing the matching "type" or "biome" string leaves a dangling reference.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class OuterLandsProvider implements DataProvider {
    /**
     * Pack output root, used only to resolve the data-pack directory when writing.
     */
    private final PackOutput output;

    public OuterLandsProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // With min_y 0 and both height and logical_height at 128, the dimension spans y 0 through
        // 127.
        JsonObject type = new JsonObject();
        type.addProperty("ultrawarm", false);
        type.addProperty("natural", false);
        type.addProperty("coordinate_scale", 1);
        type.addProperty("has_skylight", false);
        type.addProperty("has_ceiling", false);
        type.addProperty("has_raids", false);
        type.addProperty("ambient_light", 0);
        type.addProperty("fixed_time", 6_000);
        type.addProperty("piglin_safe", false);
        type.addProperty("bed_works", false);
        type.addProperty("respawn_anchor_works", false);
        type.addProperty("min_y", 0);
        type.addProperty("height", 128);
        type.addProperty("logical_height", 128);
        type.addProperty("infiniburn", "#minecraft:infiniburn_overworld");
        type.addProperty("effects", "thaumacontinuum:outer_lands");
        type.addProperty("monster_spawn_block_light_limit", 7);
        // Monster spawn light is a uniform distribution over 0 to 7 inclusive, the same upper
        // bound as the block light limit of 7 set just above.
        JsonObject lightLevel = new JsonObject();
        lightLevel.addProperty("type", "minecraft:uniform");
        JsonObject values = new JsonObject();
        values.addProperty("min_inclusive", 0);
        values.addProperty("max_inclusive", 7);
        lightLevel.add("value", values);
        type.add("monster_spawn_light_level", lightLevel);
        // The dimension names its type by the same id under which the dimension type file is
        // written.
        JsonObject dimension = new JsonObject();
        dimension.addProperty("type", "thaumacontinuum:outer_lands");
        JsonObject generator = new JsonObject();
        // The layers array is empty, so the flat generator places no blocks itself, and lakes and
        // features are also off.
        generator.addProperty("type", "minecraft:flat");
        JsonObject settings = new JsonObject();
        settings.addProperty("biome", "thaumacontinuum:outer_lands");
        settings.addProperty("lakes", false);
        settings.addProperty("features", false);
        settings.add("layers", new JsonArray());
        settings.add("structure_overrides", new JsonArray());
        generator.add("settings", settings);
        dimension.add("generator", generator);
        // This biome's file path matches the id in the generator's "biome" setting above.
        JsonObject biome = new JsonObject();
        biome.addProperty("has_precipitation", false);
        biome.addProperty("temperature", 0.5);
        biome.addProperty("downfall", 0.5);
        JsonObject effects = new JsonObject();
        effects.addProperty("sky_color", 0x000000);
        effects.addProperty("fog_color", 0xA080A0);
        effects.addProperty("water_color", 0x3F76E4);
        effects.addProperty("water_fog_color", 0x050533);
        biome.add("effects", effects);
        // Each monster entry has weight 1 and a count of 1 to 1, so the two mobs are equally
        // weighted and always spawn singly.
        JsonArray monsters = new JsonArray();
        for (String name : java.util.List.of("inhabited_zombie", "eldritch_guardian")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "thaumacontinuum:" + name);
            entry.addProperty("weight", 1);
            entry.addProperty("minCount", 1);
            entry.addProperty("maxCount", 1);
            monsters.add(entry);
        }
        JsonObject spawners = new JsonObject();
        spawners.add("monster", monsters);
        biome.add("spawners", spawners);
        // Empty spawn costs, carvers and features keep the biome JSON complete while adding
        // nothing.
        biome.add("spawn_costs", new JsonObject());
        biome.add("carvers", new JsonObject());
        biome.add("features", new JsonArray());
        // All three files share the thaumacontinuum folder of the data pack, and each subpath
        // picks the registry folder its file belongs to.
        Path data = output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum");
        return CompletableFuture.allOf(
                DataProvider.m_253162_(cache, type, data.resolve("dimension_type/outer_lands.json")),
                DataProvider.m_253162_(cache, dimension, data.resolve("dimension/outer_lands.json")),
                DataProvider.m_253162_(cache, biome, data.resolve("worldgen/biome/outer_lands.json"))
        );
    }

    @Override
    public String m_6055_() {
        return "TC4 Outer Lands dimension and biome";
    }
}
