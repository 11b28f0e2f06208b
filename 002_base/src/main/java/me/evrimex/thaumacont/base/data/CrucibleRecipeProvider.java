/*
 * Generates crucible recipe JSON files for a data pack. The overriding method fills one
 * insertion-ordered map from recipe name to Entry. It draws on literal entries, on parallel arrays
 * walked by index, and on the block pairs from HoneycombItem.f_150863_. It then serializes each
 * Entry to its own file and returns a future that finishes when every write has. A later put under
 * an existing name replaces the earlier recipe, so names must stay unique.
 */
package me.evrimex.thaumacont.base.data;

import com.google.common.collect.BiMap;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraftforge.registries.ForgeRegistries;

public class CrucibleRecipeProvider implements DataProvider {
    private final PackOutput output;

    public CrucibleRecipeProvider(PackOutput output) {
        this.output = output;
    }

    /**
     * Catalyst is either an item id or a tag id prefixed with "#"; order is written out as
     * legacy_order, and aspects maps each aspect name to its amount.
     */
    private record Entry(String research, String output, int count, String catalyst, int order, Map<String, Integer> aspects) {}

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // Insertion order decides the order in which files are queued for writing; a repeated put
        // keeps the first position but the latest value.
        LinkedHashMap<String, Entry> recipes = new LinkedHashMap<>();
        recipes.put("taint_bottle", new Entry("BOTTLETAINT", "thaumacontinuum:taint_bottle", 1, "thaumacontinuum:essentia_phial", 33, Map.of("vitium", 8, "praecantatio", 8)));
        recipes.put("ethereal_bloom", new Entry("ETHEREALBLOOM", "thaumacontinuum:ethereal_bloom", 1, "thaumacontinuum:shimmerleaf", 29, Map.of("praecantatio", 16, "herba", 16, "sano", 16, "vitium", 8)));
        recipes.put("liquid_death", new Entry("LIQUIDDEATH", "thaumacontinuum:liquid_death_bucket", 1, "minecraft:bucket", 30, Map.of("mortuus", 32, "venenum", 32, "perditio", 32)));
        recipes.put("golem_thaumium", new Entry("GOLEMTHAUMIUM", "thaumacontinuum:golem_thaumium", 1, "thaumacontinuum:thaumium_block", 41, Map.of("humanus", 8, "motus", 8, "spiritus", 8)));

        // golems and catalysts are parallel arrays and must keep the same length and order.
        String[] golems = {"straw", "wood", "tallow", "clay", "flesh", "stone", "iron"};
        String[] catalysts = {"minecraft:hay_block", "thaumacontinuum:greatwood_log", "thaumacontinuum:tallow_block", "minecraft:bricks", "thaumacontinuum:flesh_block", "minecraft:stone_bricks", "minecraft:iron_block"};
        for (int i = 0; i < golems.length; i++) {
            // Tallow (i = 2) and flesh (i = 4) cost 8 of each aspect, the rest 4; order runs from
            // 34 for straw to 40 for iron.
            int amount = i == 2 || i == 4 ? 8 : 4;
            recipes.put("golem_" + golems[i], new Entry("GOLEM" + golems[i].toUpperCase(Locale.ROOT), "thaumacontinuum:golem_" + golems[i], 1, catalysts[i], 34 + i, Map.of("humanus", amount, "motus", amount, "spiritus", amount)));
        }

        String[][] cores = {
                {"gather", "lucrum", "terra"},
                {"fill", "fames", "vacuos"},
                {"empty", "lucrum", "vacuos"},
                {"harvest", "messis", "meto"},
                {"guard", "telum", "vinculum"},
                {"butcher", "corpus", "bestia"},
                {"liquid", "aqua", "vacuos"}
        };
        for (int i = 0; i < cores.length; i++) {
            String[] core = cores[i];
            // Each row holds a name, then two aspects costing 5 each; butcher is made from the
            // guard core instead of the blank one, and order runs from 42 for gather to 48 for
            // liquid.
            recipes.put("golem_core_" + core[0], new Entry("CORE" + core[0].toUpperCase(Locale.ROOT), "thaumacontinuum:golem_core_" + core[0], 1, "thaumacontinuum:golem_core_" + (core[0].equals("butcher") ? "guard" : "blank"), 42 + i, Map.of(core[1], 5, core[2], 5)));
        }

        recipes.put("bath_salts", new Entry("BATHSALTS", "thaumacontinuum:bath_salts", 1, "thaumacontinuum:salis_mundus", 32, Map.of("cognitio", 6, "auram", 6, "ordo", 6, "sano", 6)));
        recipes.put("sanity_soap", new Entry("SANESOAP", "thaumacontinuum:sanity_soap", 1, "thaumacontinuum:tallow_block", 33, Map.of("cognitio", 16, "alienis", 16, "ordo", 16, "sano", 16)));
        recipes.put("alumentum", new Entry("ALUMENTUM", "thaumacontinuum:alumentum", 1, "#minecraft:coals", 6, Map.of("potentia", 3, "ignis", 3, "perditio", 3)));
        // primals and shards are parallel: shard i is converted using every primal except its own.
        String[] primals = {"aer", "ignis", "aqua", "terra", "ordo", "perditio"};
        String[] shards = {"air", "fire", "water", "earth", "order", "entropy"};
        for (int i = 0; i < primals.length; i++) {
            LinkedHashMap<String, Integer> costs = new LinkedHashMap<>();
            // For example, the air shard (i = 0) costs ignis, aqua, terra, ordo and perditio at 2
            // each, with order 0; LinkedHashMap keeps that aspect order in the JSON.
            for (int j = 0; j < primals.length; j++) if (i != j) costs.put(primals[j], 2);
            recipes.put("balanced_shard_from_" + shards[i], new Entry("CRUCIBLE", "thaumacontinuum:balanced_shard", 1, "thaumacontinuum:" + shards[i] + "_shard", i, costs));
        }
        recipes.put("nitor", new Entry("NITOR", "thaumacontinuum:nitor", 1, "#forge:dusts/glowstone", 7, Map.of("potentia", 3, "ignis", 3, "lux", 3)));
        recipes.put("thaumium", new Entry("THAUMIUM", "thaumacontinuum:thaumium_ingot", 1, "minecraft:iron_ingot", 8, Map.of("praecantatio", 4)));
        recipes.put("void_metal", new Entry("VOIDMETAL", "thaumacontinuum:void_ingot", 1, "thaumacontinuum:void_seed", 9, Map.of("metallum", 8)));
        recipes.put("void_seed", new Entry("VOIDMETAL", "thaumacontinuum:void_seed", 1, "minecraft:wheat_seeds", 10, Map.of("tenebrae", 8, "vacuos", 8, "alienis", 2)));
        recipes.put("tallow", new Entry("TALLOW", "thaumacontinuum:magic_tallow", 1, "minecraft:rotten_flesh", 11, Map.of("praecantatio", 2)));
        String[] outputs = {"gunpowder", "slime_ball", "clay_ball", "glowstone_dust", "ink_sac"};
        // Costs are matched to outputs by index, so both lists must stay aligned; each duplication
        // yields 2 of the output item, with order 12 to 16.
        List<Map<String, Integer>> duplicateCosts = List.of(Map.of("ignis", 4, "perditio", 4), Map.of("aqua", 2, "victus", 2), Map.of("aqua", 1, "terra", 2), Map.of("lux", 3, "sensus", 1), Map.of("aqua", 2, "sensus", 2));
        for (int i = 0; i < outputs.length; i++) {
            // Glowstone dust and ink sacs accept any item in a tag; the others need the exact
            // vanilla item they duplicate.
            String catalyst = switch (outputs[i]) {
                case "glowstone_dust" -> "#forge:dusts/glowstone";
                case "ink_sac" -> "#thaumacontinuum:inks";
                default -> "minecraft:" + outputs[i];
            };
            recipes.put("duplicate_" + outputs[i], new Entry("ALCHEMICALDUPLICATION", "minecraft:" + outputs[i], 2, catalyst, 12 + i, duplicateCosts.get(i)));
        }
        recipes.put("cobweb", new Entry("ALCHEMICALMANUFACTURE", "minecraft:cobweb", 1, "minecraft:string", 17, Map.of("vinculum", 2, "pannus", 2)));
        recipes.put("mossy_cobblestone", new Entry("ALCHEMICALMANUFACTURE", "minecraft:mossy_cobblestone", 1, "minecraft:cobblestone", 18, Map.of("herba", 2, "praecantatio", 1)));
        recipes.put("ice", new Entry("ALCHEMICALMANUFACTURE", "minecraft:ice", 1, "minecraft:snow_block", 19, Map.of("ordo", 1, "gelum", 1)));
        recipes.put("cracked_bricks", new Entry("ENTROPICPROCESSING", "minecraft:cracked_stone_bricks", 1, "minecraft:stone_bricks", 20, Map.of("perditio", 2)));
        recipes.put("bone_meal", new Entry("ENTROPICPROCESSING", "minecraft:bone_meal", 4, "minecraft:bone", 21, Map.of("perditio", 1)));
        // Vanilla waxed copper pairs: dewaxing recipes, plus oxidation steps for both the bare and waxed forms.
        for (var waxed : HoneycombItem.f_150863_.get().entrySet()) {
            Block bare = waxed.getKey();
            Block coated = waxed.getValue();
            String bareId = ForgeRegistries.BLOCKS.getKey(bare).toString();
            String coatedId = ForgeRegistries.BLOCKS.getKey(coated).toString();
            // Pairs where either block lies outside the minecraft namespace are skipped.
            if (!bareId.startsWith("minecraft:") || !coatedId.startsWith("minecraft:")) continue;
            // The recipe name uses only the path after the colon, so a coated id minecraft:x gives
            // dewax_x; the result is the bare block and the catalyst is the coated one.
            recipes.put("dewax_" + coatedId.substring(coatedId.indexOf(':') + 1), new Entry("ENTROPICPROCESSING", bareId, 1, coatedId, 100, Map.of("aqua", 1)));
            WeatheringCopper.m_154904_(bare).ifPresent(next -> {
                String nextId = ForgeRegistries.BLOCKS.getKey(next).toString();
                // Only bare blocks with a next stage get oxidize recipes; the waxed step looks up
                // the coated form of that next stage in the same map.
                String nextWaxed = ForgeRegistries.BLOCKS.getKey(HoneycombItem.f_150863_.get().get(next)).toString();
                recipes.put("oxidize_" + bareId.substring(bareId.indexOf(':') + 1), new Entry("ENTROPICPROCESSING", nextId, 1, bareId, 101, Map.of("perditio", 1)));
                recipes.put("oxidize_" + coatedId.substring(coatedId.indexOf(':') + 1), new Entry("ENTROPICPROCESSING", nextWaxed, 1, coatedId, 101, Map.of("perditio", 1)));
            });
        }
        // index is shared across the loop and bumped after each use: iron ore 22, raw iron 23,
        // gold 24 and 25, copper 26 and 27.
        int index = 22;
        for (String metal : List.of("iron", "gold", "copper")) {
            String research = "PURE" + metal.toUpperCase(Locale.ROOT);
            String result = "thaumacontinuum:" + metal + "_cluster";
            // Ores yield 2 clusters for 2 metallum and 2 ordo; raw materials yield 1 cluster for
            // half that cost.
            recipes.put("pure_" + metal, new Entry(research, result, 2, "#forge:ores/" + metal, index++, Map.of("metallum", 2, "ordo", 2)));
            recipes.put("pure_" + metal + "_from_raw", new Entry(research, result, 1, "#forge:raw_materials/" + metal, index++, Map.of("metallum", 1, "ordo", 1)));
        }
        recipes.put("transmute_iron", new Entry("TRANSIRON", "minecraft:iron_nugget", 3, "#forge:nuggets/iron", 29, Map.of("metallum", 2)));
        recipes.put("transmute_gold", new Entry("TRANSGOLD", "minecraft:gold_nugget", 3, "minecraft:gold_nugget", 30, Map.of("metallum", 2, "lucrum", 1)));
        recipes.put("transmute_copper", new Entry("TRANSCOPPER", "thaumacontinuum:copper_nugget", 3, "#forge:nuggets/copper", 31, Map.of("metallum", 2, "permutatio", 1)));

        ArrayList<CompletableFuture<?>> writes = new ArrayList<>();
        recipes.forEach((name, recipe) -> {
            JsonObject json = new JsonObject();
            json.addProperty("type", "thaumacontinuum:crucible");
            json.addProperty("research", recipe.research);
            // loop_production is written only for duplication recipes.
            if ("ALCHEMICALDUPLICATION".equals(recipe.research)) json.addProperty("loop_production", true);
            json.addProperty("legacy_order", recipe.order);
            JsonObject catalyst = new JsonObject();
            // A "#" prefix selects a tag key with the prefix stripped, e.g. "#minecraft:coals"
            // becomes {"tag": "minecraft:coals"}; any other catalyst is written as {"item": id}.
            catalyst.addProperty(recipe.catalyst.startsWith("#") ? "tag" : "item", recipe.catalyst.startsWith("#") ? recipe.catalyst.substring(1) : recipe.catalyst);
            json.add("catalyst", catalyst);
            JsonObject result = new JsonObject();
            result.addProperty("item", recipe.output);
            result.addProperty("count", recipe.count);
            json.add("result", result);
            JsonObject aspects = new JsonObject();
            // Aspect keys follow the map's iteration order, which for Map.of instances is not
            // fixed.
            recipe.aspects.forEach(aspects::addProperty);
            json.add("aspects", aspects);
            // Each file goes to thaumacontinuum/recipes/crucible/<name>.json under the data pack
            // target of output; the write is only collected here, not awaited.
            writes.add(DataProvider.m_253162_(cache, json, output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/recipes/crucible/" + name + ".json")));
        });
        // The combined future completes once every write does, and completes exceptionally if any
        // write fails.
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() {
        return "TC4 crucible recipes";
    }
}
