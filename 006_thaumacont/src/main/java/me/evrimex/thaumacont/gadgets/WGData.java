/*
 * Generates the mod's JSON resources (block and item models, blockstates, loot tables, mineable
 * tags, recipes and research data) by building nested LinkedHashMaps and Lists and passing them to
 * Gson through save. The override m_213708_ drives everything: it writes its own resources, calls
 * the arcane and infusion helpers, and passes itself, with the shared jobs, research and pages
 * lists, to other data classes that append to them. Every recipe shown on a research page also
 * adds an entry to the display field. The three catalog files are saved last because save
 * serializes its value at the moment of the call.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.data.event.GatherDataEvent;

/**
 * Each instance holds per-run state in display, so a single instance collects entries from arcane,
 * infusion and outside data classes before the final save.
 */
public class WGData implements DataProvider {
    final PackOutput output;
    /**
     * One pretty-printing Gson instance serializes the output in save and also turns key entries
     * into JsonObjects inside arcane.
     */
    static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds research-page display entries in insertion order; it is package-visible, so callers
     * handed this instance can append, and it is written once at the end of m_213708_.
     */
    final List<Object> display = new ArrayList<>();

    public WGData(PackOutput output) { this.output = output; }
    /**
     * Creates a fresh provider from the generator's pack output for each gather event, so display
     * starts empty for each run.
     */
    public static void gather(GatherDataEvent e) { e.getGenerator().addProvider(true, new WGData(e.getGenerator().getPackOutput())); }
    public String m_6055_() { return "Witching Gadgets data"; }

    /**
     * Builds an insertion-ordered map from alternating key/value arguments, so the JSON keeps
     * argument order; map("a", 1, "b", 2) gives {"a":1,"b":2}. Keys must be Strings or a
     * ClassCastException is thrown, and an odd argument count throws
     * ArrayIndexOutOfBoundsException. A repeated key keeps its first position but takes the last
     * value. map() returns an empty mutable map that callers fill with put.
     */
    public static Map<String, Object> map(Object... pairs) { var m = new LinkedHashMap<String, Object>(); for (var i = 0; i < pairs.length; i += 2) m.put((String)pairs[i], pairs[i + 1]); return m; }
    /**
     * The value is converted to a Gson tree right away, so changes made to it after this call are
     * not written. The path is resolved against output.m_245114_(), and the write and its future
     * come from DataProvider.m_253162_.
     */
    CompletableFuture<?> save(CachedOutput cache, String path, Object value) { return DataProvider.m_253162_(cache, JSON.toJsonTree(value), output.m_245114_().resolve(path)); }
    // Void metal inputs are matched by tag, everything else by item id.
    static Map<String, Object> infusionInput(String id) { return switch (id) { case "thaumacont_gadgets:void_metal_block" -> map("tag", "forge:storage_blocks/void"); case "thaumacontinuum:void_ingot" -> map("tag", "forge:ingots/void"); default -> item(id); }; }
    /**
     * Item-matched ids show as a plain stack. Tag-matched ids become an ore display named "#" plus
     * the tag, with the id as its only example. For example, thaumacontinuum:void_ingot gives
     * names ["#forge:ingots/void"] and one void ingot stack. Because both paths call
     * infusionInput, the page and the recipe always agree on tag versus item.
     */
    static Object infusionDisplay(String id) { var input = infusionInput(id); if (!input.containsKey("tag")) return WGData.stack(id); return WGData.map("kind", "ore", "names", List.of("#" + input.get("tag")), "elements", List.of(WGData.stack(id))); }
    static Map<String, Object> item(String id) { return map("item", id); }
    /**
     * Display stack for one item; the count is always 1, so a recipe yielding more builds its map
     * by hand, as cloth_space does.
     */
    static Object stack(String id) { return map("kind", "stack", "stack", map("item", id, "count", 1)); }
    /**
     * Wraps a list under kind sequence; arcane uses an empty list here for blank grid slots.
     */
    static Object sequence(List<?> entries) { return map("kind", "sequence", "elements", entries); }
    /**
     * Builds one model cuboid from (x,y,z) to (X,Y,Z) in 0–16 model units. Every face uses side
     * except up, which uses top. Callers pass texture references such as "#side", which resolve
     * through the model's textures map.
     */
    static Object box(int x, int y, int z, int X, int Y, int Z, String side, String top) {
        var faces = map();
        for (var face : List.of("north", "south", "east", "west", "up", "down")) faces.put(face, map("texture", face.equals("up") ? top : side));
        return map("from", List.of(x, y, z), "to", List.of(X, Y, Z), "faces", faces);
    }

    /**
     * Writes the sauna stove's block model, item model, blockstate and loot table. The model is a
     * 12-high base plus a 4-high rim: north at z 0–3, south at z 13–16, and west and east at x 0–3
     * and x 13–16 between them. This leaves an open area at x and z 3–13 that the coal lumps fill.
     */
    private void saunaResources(CachedOutput cache, List<CompletableFuture<?>> jobs) {
        var elements = new ArrayList<>();
        elements.add(box(0, 0, 0, 16, 12, 16, "#side", "#top"));
        elements.add(box(0, 12, 0, 16, 16, 3, "#side", "#top"));
        elements.add(box(0, 12, 13, 16, 16, 16, "#side", "#top"));
        elements.add(box(0, 12, 3, 3, 16, 13, "#side", "#top"));
        elements.add(box(13, 12, 3, 16, 16, 13, "#side", "#top"));
        // Each entry: fromX, toX, fromZ, toZ, height above the rim.
        var coal = new double[][] {{3,5,3,6,2},{5,7,3,6,3},{7,9,3,6,2.5},{9,12,3,7,2},{12,13,3,6,1.5},{3,4,6,7,2.5},{4,6,6,7,3},{6,7,6,7,2.5},{7,9,6,7,2},{12,13,6,9,2.5},{3,4,7,9,2.5},{4,6,7,9,2},{6,9,7,8,1.5},{9,10,7,9,3},{10,12,7,8,2},{6,9,8,10,2.5},{10,12,8,9,2.5},{3,6,9,11,1.5},{9,13,9,10,1.5},{6,8,10,11,2},{8,10,10,11,3},{10,13,10,11,2},{3,4,11,13,3},{4,6,11,12,2.5},{6,9,11,13,2},{9,11,11,13,2.5},{11,13,11,13,1.5},{4,6,12,13,1.5}};
        // Each lump sits on the base top at y 12 and rises by its height. For example, {5,7,3,6,3}
        // becomes from [5.0, 12, 3.0] to [7.0, 15.0, 6.0]. The tallest height, 3, ends at 15,
        // below the rim top at 16. Because c holds doubles, x and z serialize with decimals while
        // 12 stays an integer.
        for (var c : coal) {
            var faces = map();
            // All six faces of a lump use #coal, and each lump gets its own faces map.
            for (var face : List.of("north", "south", "east", "west", "up", "down")) faces.put(face, map("texture", "#coal"));
            elements.add(map("from", List.of(c[0], 12, c[2]), "to", List.of(c[1], 12 + c[4], c[3]), "faces", faces));
        }
        // The textures map defines side, top and coal, which the elements reference as #side, #top
        // and #coal; particle reuses the side texture.
        jobs.add(save(cache, "assets/thaumacont_gadgets/models/block/sauna_stove.json", map("parent", "minecraft:block/block", "textures", map("side", "thaumacont_gadgets:blocks/saunastove_side", "top", "thaumacont_gadgets:blocks/saunastove_top", "coal", "thaumacont_gadgets:blocks/saunastove_coal", "particle", "thaumacont_gadgets:blocks/saunastove_side"), "elements", elements)));
        jobs.add(save(cache, "assets/thaumacont_gadgets/models/item/sauna_stove.json", map("parent", "thaumacont_gadgets:block/sauna_stove")));
        // The empty-string variant key is the single variant used for a block with no state
        // properties.
        jobs.add(save(cache, "assets/thaumacont_gadgets/blockstates/sauna_stove.json", map("variants", map("", map("model", "thaumacont_gadgets:block/sauna_stove")))));
        jobs.add(save(cache, "data/thaumacont_gadgets/loot_tables/blocks/sauna_stove.json", map("type", "minecraft:block", "pools", List.of(map("rolls", 1, "entries", List.of(map("type", "minecraft:item", "name", "thaumacont_gadgets:sauna_stove")))))));
    }

    // Tag ingredients are shown with a fixed set of example items.
    static Object displayIngredient(JsonObject value) { if (value.has("item")) return stack(value.get("item").getAsString()); var tag = value.get("tag").getAsString(); List<String> examples = switch (tag) { case "minecraft:planks" -> List.of("minecraft:oak_planks", "minecraft:spruce_planks", "thaumacontinuum:greatwood_planks"); case "forge:shards", "thaumacontinuum:shards" -> List.of("thaumacontinuum:air_shard", "thaumacontinuum:fire_shard", "thaumacontinuum:water_shard", "thaumacontinuum:earth_shard", "thaumacontinuum:order_shard", "thaumacontinuum:entropy_shard"); case "forge:travellers_gear/cloaks" -> List.of("thaumacont_gadgets:cloak_standard", "thaumacont_gadgets:cloak_plain"); default -> List.of(); }; return map("kind", "ore", "names", List.of("#" + tag), "elements", examples.stream().map(WGData::stack).toList()); }

    /**
     * Writes one shaped arcane recipe to data/thaumacont_gadgets/recipes/<id>.json and appends its
     * research-page display entry. The research name gets the mod namespace. Ids starting with
     * kama_ also get a cloak_to_kama result transform. Each requiredMods entry adds a
     * forge:mod_loaded condition, so the recipe loads only when every listed mod is present.
     */
    void arcane(CachedOutput cache, List<CompletableFuture<?>> jobs, String id, String research, String result, int count, Map<String, Integer> vis, List<String> pattern, Map<String, Object> key, String... requiredMods) {
        var definition = map("type", "thaumacontinuum:arcane", "research", "thaumacont_gadgets:" + research, "mode", "shaped", "vis", vis, "pattern", pattern, "key", key, "result", map("item", result, "count", count));
        if (id.startsWith("kama_")) definition.put("result_transform", map("type", "thaumacont_gadgets:cloak_to_kama"));
        if (requiredMods.length > 0) definition.put("conditions", Arrays.stream(requiredMods).map(mod -> map("type", "forge:mod_loaded", "modid", mod)).toList());
        jobs.add(save(cache, "data/thaumacont_gadgets/recipes/" + id + ".json", definition));
        // Flatten the pattern into display slots; blanks become empty sequences.
        var inputs = new ArrayList<>();
        // Each grid character is looked up in key as a one-character string and converted to a
        // JsonObject for displayIngredient; a character missing from key yields JSON null and
        // getAsJsonObject throws. The pattern " C ", "CRC" gives six slots: blank, cloth, blank,
        // cloth, robe, cloth.
        for (var row : pattern) for (var c : row.toCharArray()) inputs.add(c == ' ' ? map("kind", "sequence", "elements", List.of()) : displayIngredient(JSON.toJsonTree(key.get("" + c)).getAsJsonObject()));
        // Width comes from the first row only, so all rows must be the same length; the sauna
        // pattern gives width 3, height 3. The vis map also serves as the displayed aspects.
        display.add(map("key", "thaumacont_gadgets:" + id, "class", "modern", "data", map("kind", "arcane_shaped", "research", "thaumacont_gadgets:" + research, "output", map("kind", "stack", "stack", map("item", result, "count", count)), "ingredients", sequence(inputs), "aspects", vis, "width", pattern.get(0).length(), "height", pattern.size())));
    }

    /**
     * Writes one infusion recipe and its display entry. The center and each component go through
     * infusionInput for the recipe and through infusionDisplay for the page, so the void metal
     * block and void ingot become tags in both. The order of parts is kept in both outputs.
     */
    void infusion(CachedOutput cache, List<CompletableFuture<?>> jobs, String id, String research, String result, String center, int instability, Map<String, Integer> aspects, List<String> parts) {
        jobs.add(save(cache, "data/thaumacont_gadgets/recipes/" + id + ".json", map("type", "thaumacontinuum:infusion", "research", "thaumacont_gadgets:" + research, "instability", instability, "aspects", aspects, "center", map("ingredient", infusionInput(center)), "components", parts.stream().map(x -> map("ingredient", infusionInput(x))).toList(), "result", item(result))));
        display.add(map("key", "thaumacont_gadgets:" + id, "class", "modern", "data", map("kind", "infusion", "research", "thaumacont_gadgets:" + research, "input", infusionDisplay(center), "output", stack(result), "ingredients", sequence(parts.stream().map(WGData::infusionDisplay).toList()), "aspects", aspects, "instability", instability)));
    }

    /**
     * Fills jobs with every write and returns CompletableFuture.allOf over them, which completes
     * when all writes finish and fails if any fails. Standalone resources and recipes come first,
     * then research entries and pages built here and by the data classes. The three catalog files
     * come last, because save takes a snapshot of its value when called.
     */
    @Override public CompletableFuture<?> m_213708_(CachedOutput cache) {
        var jobs = new ArrayList<CompletableFuture<?>>();
        saunaResources(cache, jobs);
        // These classes receive this instance, so they can use its helpers and display list, but
        // they get neither research nor pages.
        CreativeDeviceData.add(this, cache, jobs);
        MiscData.add(this, cache, jobs);
        CompatData.add(this, cache, jobs);
        jobs.add(save(cache, "assets/thaumacont_gadgets/blockstates/ethereal_wall.json", map("variants", map("", map("model", "thaumacont_gadgets:block/ethereal_wall")))));
        jobs.add(save(cache, "assets/thaumacont_gadgets/models/block/ethereal_wall.json", map("parent", "minecraft:block/cube_all", "textures", map("all", "thaumacont_gadgets:blocks/etherealwall"))));
        jobs.add(save(cache, "assets/thaumacont_gadgets/models/item/ethereal_wall.json", map("parent", "thaumacont_gadgets:block/ethereal_wall")));
        jobs.add(save(cache, "data/thaumacont_gadgets/loot_tables/blocks/ethereal_wall.json", map("type", "minecraft:block", "pools", List.of(map("rolls", 1, "entries", List.of(map("type", "minecraft:item", "name", "thaumacont_gadgets:ethereal_wall")))))));
        // Both blocks share the same blockstate and loot table form. ageing_stone uses a full cube
        // model with the timestone texture. stone_extruder's block model has only a particle
        // texture, and its item model has parent builtin/entity with hand-set display transforms.
        for (var id : List.of("ageing_stone", "stone_extruder")) {
            String tex = id.equals("ageing_stone") ? "thaumacont_gadgets:blocks/timestone" : "minecraft:block/oak_planks";
            jobs.add(save(cache, "assets/thaumacont_gadgets/blockstates/" + id + ".json", map("variants", map("", map("model", "thaumacont_gadgets:block/" + id)))));
            jobs.add(save(cache, "assets/thaumacont_gadgets/models/block/" + id + ".json", id.equals("ageing_stone") ? map("parent", "minecraft:block/cube_all", "textures", map("all", tex)) : map("textures", map("particle", tex))));
            jobs.add(save(cache, "assets/thaumacont_gadgets/models/item/" + id + ".json", id.equals("ageing_stone") ? map("parent", "thaumacont_gadgets:block/" + id) : map("parent", "builtin/entity", "textures", map("particle", tex), "display", map("gui", map("rotation", List.of(30, 225, 0), "scale", List.of(0.625, 0.625, 0.625)), "ground", map("translation", List.of(0, 3, 0), "scale", List.of(0.25, 0.25, 0.25)), "fixed", map("scale", List.of(0.5, 0.5, 0.5)), "thirdperson_righthand", map("rotation", List.of(75, 45, 0), "translation", List.of(0, 2.5, 0), "scale", List.of(0.375, 0.375, 0.375)), "firstperson_righthand", map("rotation", List.of(0, 45, 0), "scale", List.of(0.4, 0.4, 0.4))))));
            jobs.add(save(cache, "data/thaumacont_gadgets/loot_tables/blocks/" + id + ".json", map("type", "minecraft:block", "pools", List.of(map("rolls", 1, "entries", List.of(map("type", "minecraft:item", "name", "thaumacont_gadgets:" + id)))))));
        }
        // With replace false, these ids are added to the pickaxe tag instead of overriding entries
        // from other packs.
        jobs.add(save(cache, "data/minecraft/tags/blocks/mineable/pickaxe.json", map("replace", false, "values", List.of("thaumacont_gadgets:ageing_stone", "thaumacont_gadgets:ethereal_wall", "thaumacont_gadgets:mirror_pump", "thaumacont_gadgets:void_metal_block", "thaumacont_gadgets:infernal_blast_furnace", "thaumacont_gadgets:obsidian_decoration", "thaumacont_gadgets:sarcophagus", "thaumacont_gadgets:terraformer", "thaumacont_gadgets:terraform_focus_cold_taiga", "thaumacont_gadgets:terraform_focus_desert", "thaumacont_gadgets:terraform_focus_hell", "thaumacont_gadgets:terraform_focus_jungle", "thaumacont_gadgets:terraform_focus_mushroom", "thaumacont_gadgets:terraform_focus_plains", "thaumacont_gadgets:terraform_focus_taint"))));
        // Each legacy material gets a flat item model. Ids starting with cloth_ share mat_cloth,
        // while the rest use the lowercased legacy name; Locale.ROOT keeps that lowercasing
        // independent of the system locale.
        Content.LEGACY_MATERIALS.forEach((id, legacy) -> jobs.add(save(cache, "assets/thaumacont_gadgets/models/item/" + id + ".json", map("parent", "minecraft:item/generated", "textures", map("layer0", "thaumacont_gadgets:items/mat_" + (id.startsWith("cloth_") ? "cloth" : legacy.toLowerCase(Locale.ROOT)))))));
        for (var bag : List.of("bag", "void_bag", "ender_bag", "hungry_bag")) {
            var textures = map("layer0", "thaumacont_gadgets:items/bag");
            // The plain bag has one layer. The others add an overlay named by the text before the
            // first underscore, so void_bag uses bagoverlay_void and hungry_bag uses
            // bagoverlay_hungry.
            if (!bag.equals("bag")) textures.put("layer1", "thaumacont_gadgets:items/bagoverlay_" + bag.split("_")[0]);
            jobs.add(save(cache, "assets/thaumacont_gadgets/models/item/" + bag + ".json", map("parent", "minecraft:item/generated", "textures", textures)));
        }
        for (var part : List.of("chest", "legs")) {
            var texture = part.equals("chest") ? "chestplaterobeadvanced" : "leggingsrobeadvanced";
            jobs.add(save(cache, "assets/thaumacont_gadgets/models/item/advanced_robe_" + part + ".json", map("parent", "minecraft:item/generated", "textures", map("layer0", "thaumacont_gadgets:items/" + texture, "layer1", "thaumacont_gadgets:items/" + texture + "_overlay"))));
        }
        jobs.add(save(cache, "assets/thaumacont_gadgets/models/item/thaumium_shears.json", map("parent", "minecraft:item/generated", "textures", map("layer0", "thaumacont_gadgets:items/thaumiumshears"))));
        // Two thaumium ingots sit on a diagonal in a 2×2 pattern.
        jobs.add(save(cache, "data/thaumacont_gadgets/recipes/thaumium_shears.json", map("type", "minecraft:crafting_shaped", "pattern", List.of(" t", "t "), "key", map("t", item("thaumacontinuum:thaumium_ingot")), "result", item("thaumacont_gadgets:thaumium_shears"))));

        jobs.add(save(cache, "assets/thaumacont_gadgets/blockstates/spinning_wheel.json",
                map("variants", map("", map("model", "thaumacont_gadgets:block/spinning_wheel")))));
        // Like stone_extruder, this block model carries only a particle texture. The item model
        // below differs from stone_extruder's in its gui scale of 0.7 with an explicit zero
        // translation and its 180° fixed rotation.
        jobs.add(save(cache, "assets/thaumacont_gadgets/models/block/spinning_wheel.json",
                map("textures", map("particle", "minecraft:block/oak_planks"))));
        jobs.add(save(cache, "assets/thaumacont_gadgets/models/item/spinning_wheel.json",
                map("parent", "builtin/entity", "textures", map("particle", "minecraft:block/oak_planks"),
                        "display", map("gui", map("rotation", List.of(30, 225, 0), "translation", List.of(0, 0, 0), "scale", List.of(0.7, 0.7, 0.7)),
                                "ground", map("translation", List.of(0, 3, 0), "scale", List.of(0.25, 0.25, 0.25)),
                                "fixed", map("rotation", List.of(0, 180, 0), "scale", List.of(0.5, 0.5, 0.5)),
                                "thirdperson_righthand", map("rotation", List.of(75, 45, 0), "translation", List.of(0, 2.5, 0), "scale", List.of(0.375, 0.375, 0.375)),
                                "firstperson_righthand", map("rotation", List.of(0, 45, 0), "scale", List.of(0.4, 0.4, 0.4))))));
        jobs.add(save(cache, "data/thaumacont_gadgets/loot_tables/blocks/spinning_wheel.json",
                map("type", "minecraft:block", "pools", List.of(map("rolls", 1, "entries", List.of(map("type", "minecraft:item", "name", "thaumacont_gadgets:spinning_wheel")))))));
        jobs.add(save(cache, "data/minecraft/tags/blocks/mineable/axe.json",
                map("replace", false, "values", List.of("thaumacont_gadgets:spinning_wheel", "thaumacont_gadgets:stone_extruder", "thaumacont_gadgets:sauna_stove", "thaumacont_gadgets:cutting_table", "thaumacont_gadgets:label_library"))));
        // Each thread recipe takes two strings plus two of a variant input: simple uses two more
        // strings, gold two gold nuggets, and thaumium two items from the forge:nuggets/thaumium
        // tag. Every variant yields two threads with a duration of 120.
        for (var type : List.of("simple", "gold", "thaumium")) {
            var ingredients = new ArrayList<>(List.of(item("minecraft:string"), item("minecraft:string")));
            var other = type.equals("simple") ? item("minecraft:string") : type.equals("gold") ? item("minecraft:gold_nugget") : map("tag", "forge:nuggets/thaumium");
            ingredients.add(other); ingredients.add(other);
            jobs.add(save(cache, "data/thaumacont_gadgets/recipes/thread_" + type + ".json", map("type", "thaumacont_gadgets:spinning", "ingredients", ingredients, "result", map("item", "thaumacont_gadgets:thread_" + type, "count", 2), "duration", 120)));
        }
        // The recipe file holds only its type, with no ingredients or result listed.
        jobs.add(save(cache, "data/thaumacont_gadgets/recipes/dye_bag.json", map("type", "thaumacont_gadgets:dye_bag")));
        // Shapeless arcane recipes are written by hand because arcane only builds shaped ones.
        // Each therefore needs a matching display entry next to it, with the same ingredients and
        // aspects.
        jobs.add(save(cache, "data/thaumacont_gadgets/recipes/cloth_bewitched.json", map("type", "thaumacontinuum:arcane", "research", "thaumacont_gadgets:ADVANCEDROBES", "mode", "shapeless", "vis", map("perditio", 5, "ordo", 5), "ingredients", List.of(item("thaumacont_gadgets:thread_simple"), item("thaumacont_gadgets:thread_thaumium"), item("thaumacont_gadgets:thread_thaumium"), item("thaumacont_gadgets:thread_gold")), "result", item("thaumacont_gadgets:cloth_bewitched"))));
        display.add(map("key", "thaumacont_gadgets:cloth_bewitched", "class", "modern", "data", map("kind", "arcane_shapeless", "output", stack("thaumacont_gadgets:cloth_bewitched"), "ingredients", sequence(List.of(stack("thaumacont_gadgets:thread_simple"), stack("thaumacont_gadgets:thread_thaumium"), stack("thaumacont_gadgets:thread_thaumium"), stack("thaumacont_gadgets:thread_gold"))), "aspects", map("perditio", 5, "ordo", 5))));

        // The two robe parts share the pattern and vis, differing only in the robe item under R
        // and the output.
        for (var part : List.of("chest", "legs")) arcane(cache, jobs, "advanced_robe_" + part, "ADVANCEDROBES", "thaumacont_gadgets:advanced_robe_" + part, 1, Map.of("ordo", 10, "perditio", 10), List.of(" C ", "CRC"), map("C", item("thaumacont_gadgets:cloth_bewitched"), "R", item("thaumacontinuum:robe_" + part)));
        arcane(cache, jobs, "spinning_wheel", "SPINNINGWHEEL", "thaumacont_gadgets:spinning_wheel", 1, Map.of("ordo", 5, "aer", 5), List.of("I W", " T "), map("I", item("minecraft:iron_ingot"), "W", map("tag", "minecraft:planks"), "T", item("thaumacontinuum:table")));
        jobs.add(save(cache, "data/thaumacont_gadgets/recipes/cloth_space.json", map("type", "thaumacontinuum:arcane", "research", "thaumacont_gadgets:BAGOFTRICKS", "mode", "shapeless", "vis", map("perditio", 5, "aer", 5), "ingredients", List.of(item("thaumacont_gadgets:thread_simple"), item("thaumacont_gadgets:thread_simple"), item("thaumacont_gadgets:thread_simple"), item("thaumacont_gadgets:thread_thaumium")), "result", map("item", "thaumacont_gadgets:cloth_space", "count", 2))));
        // The output stack is built by hand because stack always uses count 1 and this recipe
        // yields 2.
        display.add(map("key", "thaumacont_gadgets:cloth_space", "class", "modern", "data", map("kind", "arcane_shapeless", "output", map("kind", "stack", "stack", map("item", "thaumacont_gadgets:cloth_space", "count", 2)), "ingredients", sequence(List.of(stack("thaumacont_gadgets:thread_simple"), stack("thaumacont_gadgets:thread_simple"), stack("thaumacont_gadgets:thread_simple"), stack("thaumacont_gadgets:thread_thaumium"))), "aspects", map("perditio", 5, "aer", 5))));
        arcane(cache, jobs, "bag", "BAGOFTRICKS", "thaumacont_gadgets:bag", 1, Map.of("ordo", 20, "aer", 20), List.of("C C", "C C", "CCC"), map("C", item("thaumacont_gadgets:cloth_space")));
        arcane(cache, jobs, "hungry_bag", "HUNGERBAG", "thaumacont_gadgets:hungry_bag", 1, Map.of("ordo", 10, "aer", 10), List.of(" H ", "CBC"), map("H", item("thaumacontinuum:hungry_chest"), "B", item("thaumacont_gadgets:bag"), "C", item("thaumacont_gadgets:cloth_space")));
        infusion(cache, jobs, "ender_bag", "ENDERBAG", "thaumacont_gadgets:ender_bag", "thaumacont_gadgets:bag", 3, Map.of("vacuos", 8, "alienis", 4, "praecantatio", 4), List.of("minecraft:ender_chest", "thaumacont_gadgets:cloth_bewitched", "minecraft:ender_eye", "thaumacont_gadgets:cloth_bewitched"));
        infusion(cache, jobs, "void_bag", "VOIDBAG", "thaumacont_gadgets:void_bag", "thaumacont_gadgets:bag", 4, Map.of("vacuos", 16, "alienis", 16, "perditio", 32), List.of("thaumacontinuum:void_seed", "thaumacont_gadgets:cloth_space", "thaumacontinuum:void_seed", "thaumacont_gadgets:cloth_space"));
        // research and pages collect catalog entries in order; the data classes below append to
        // these same lists before they are saved.
        var research = new ArrayList<>();
        var pages = new ArrayList<>();
        arcane(cache, jobs, "sauna_stove", "SAUNASTOVE", "thaumacont_gadgets:sauna_stove", 1, Map.of("ignis", 20, "aqua", 10, "ordo", 10), List.of("SCS", "WBW", "WWW"), map("S", item("minecraft:smooth_stone_slab"), "C", item("minecraft:coal_block"), "W", item("thaumacontinuum:greatwood_planks"), "B", item("minecraft:bucket")));
        // The local list named research does not block the call research(...), because Java keeps
        // variable and method names apart. The last argument is the page count and matches the
        // page list; SAUNASTOVE has count 3 and three pages.
        research.add(research("SAUNASTOVE", "sauna_stove", -1, -1, 1, Map.of("aqua", 3, "ignis", 3, "machina", 1), List.of("BATHSALTS"), map("isSecondary", true, "isConcealed", true), 3));
        // Recipe pages point at display entries by namespaced id, so recipe("ARCANE_CRAFTING",
        // "sauna_stove") refers to the thaumacont_gadgets:sauna_stove entry that arcane added
        // above.
        pages.add(map("key", "thaumacont_gadgets:SAUNASTOVE", "pages", List.of(text("SAUNASTOVE.1"), text("SAUNASTOVE.2"), recipe("ARCANE_CRAFTING", "sauna_stove"))));
        // A result count of 6 means one craft yields six walls. s uses the forge:shards tag, which
        // displayIngredient expands into six shard examples.
        arcane(cache, jobs, "ethereal_wall", "ETHEREALWALL", "thaumacont_gadgets:ethereal_wall", 6, Map.of("ordo", 5, "terra", 3), List.of("SsS", "STS", "S S"), map("S", item("thaumacontinuum:arcane_stone"), "s", map("tag", "forge:shards"), "T", item("minecraft:redstone_torch")));
        research.add(research("ETHEREALWALL", "ethereal_wall", -1, -6, 2, Map.of("alienis", 2, "machina", 2, "terra", 4), List.of("ARCANESTONE"), map("isSecondary", true), 3));
        pages.add(map("key", "thaumacont_gadgets:ETHEREALWALL", "pages", List.of(text("ETHEREALWALL.1"), text("ETHEREALWALL.2"), recipe("ARCANE_CRAFTING", "ethereal_wall"))));
        arcane(cache, jobs, "ageing_stone", "AGEINGSTONE", "thaumacont_gadgets:ageing_stone", 1, Map.of("ordo", 10, "perditio", 10), List.of(" s ", "SCS", " s "), map("s", map("tag", "forge:shards"), "S", item("thaumacontinuum:arcane_stone"), "C", item("minecraft:clock")));
        arcane(cache, jobs, "stone_extruder", "STONEEXTRUDER", "thaumacont_gadgets:stone_extruder", 1, Map.of("perditio", 4, "terra", 8), List.of(" P ", "WSL", "wSw"), map("P", item("thaumacontinuum:thaumium_pickaxe"), "W", item("minecraft:water_bucket"), "L", item("minecraft:lava_bucket"), "S", item("thaumacontinuum:arcane_stone"), "w", item("thaumacontinuum:greatwood_planks")));
        research.add(research("AGEINGSTONE", "ageing_stone", -1, -7, 2, Map.of("victus", 3, "machina", 3), List.of("ARCANESTONE"), map("isSecondary", true, "warp", 1), 2));
        pages.add(map("key", "thaumacont_gadgets:AGEINGSTONE", "pages", List.of(text("AGEINGSTONE.1"), recipe("ARCANE_CRAFTING", "ageing_stone"))));
        research.add(research("STONEEXTRUDER", "stone_extruder", -1, -5, 1, Map.of("terra", 1, "machina", 1, "instrumentum", 1), List.of("ARCANESTONE", "THAUMIUM"), map(), 2));
        pages.add(map("key", "thaumacont_gadgets:STONEEXTRUDER", "pages", List.of(text("STONEEXTRUDER.1"), recipe("ARCANE_CRAFTING", "stone_extruder"))));

        // Parents mix bare keys with namespaced ones such as thaumacont_gadgets:SPINNINGWHEEL and
        // are written as given. The entry's own key always gets the prefix from research().
        research.add(research("ADVANCEDROBES", "cloth_bewitched", 9, 2, 3, Map.of("pannus", 3, "praecantatio", 4, "vitium", 1), List.of("ENCHFABRIC", "thaumacont_gadgets:SPINNINGWHEEL"), map("isConcealed", true, "isSecondary", true), 4));
        pages.add(map("key", "thaumacont_gadgets:ADVANCEDROBES", "pages", List.of(text("ADVANCEDROBES.1"), recipe("ARCANE_CRAFTING", "cloth_bewitched"), recipe("ARCANE_CRAFTING", "advanced_robe_chest"), recipe("ARCANE_CRAFTING", "advanced_robe_legs"))));
        // Empty aspects and parents are written as empty JSON objects and arrays, and the flags
        // from extra are merged onto the entry.
        research.add(research("SPINNINGWHEEL", "spinning_wheel", 8, 4, 0, Map.of(), List.of(), map("isAutoUnlock", true, "isRound", true), 6));
        pages.add(map("key", "thaumacont_gadgets:SPINNINGWHEEL", "pages", List.of(text("SPINNINGWHEEL.1"), text("SPINNINGWHEEL.2"), recipe("ARCANE_CRAFTING", "spinning_wheel"), text("SPINNINGWHEEL.r1"), text("SPINNINGWHEEL.r2"), text("SPINNINGWHEEL.r3"))));
        research.add(research("BAGOFTRICKS", "bag", 7, 2, 1, Map.of("pannus", 2, "vacuos", 2, "fames", 2), List.of("thaumacont_gadgets:SPINNINGWHEEL"), map("isConcealed", true), 3));
        pages.add(map("key", "thaumacont_gadgets:BAGOFTRICKS", "pages", List.of(text("BAGOFTRICKS.1"), recipe("ARCANE_CRAFTING", "cloth_space"), recipe("ARCANE_CRAFTING", "bag"))));
        research.add(research("HUNGERBAG", "hungry_bag", 6, 1, 1, Map.of("pannus", 2, "fames", 3, "vacuos", 3), List.of("thaumacont_gadgets:BAGOFTRICKS", "HUNGRYCHEST"), map("isConcealed", true, "isSecondary", true), 2));
        pages.add(map("key", "thaumacont_gadgets:HUNGERBAG", "pages", List.of(text("HUNGERBAG.1"), recipe("ARCANE_CRAFTING", "hungry_bag"))));
        // Extra values may be lists and maps, here the aspect and item triggers, which go into the
        // JSON unchanged.
        research.add(research("ENDERBAG", "ender_bag", 7, 4, 1, Map.of("pannus", 2, "alienis", 3, "vacuos", 3), List.of("thaumacont_gadgets:BAGOFTRICKS", "INFUSION"), map("isHidden", true, "isSecondary", true, "aspectTriggers", List.of("alienis"), "itemTriggers", List.of(map("item", "minecraft:ender_chest", "count", 1))), 2));
        pages.add(map("key", "thaumacont_gadgets:ENDERBAG", "pages", List.of(text("ENDERBAG.1"), recipe("INFUSION_CRAFTING", "ender_bag"))));
        research.add(research("VOIDBAG", "void_bag", 2, 2, 1, Map.of("pannus", 2, "vacuos", 3, "perditio", 5, "alienis", 3), List.of("thaumacont_gadgets:BAGOFTRICKS", "ELDRITCHMINOR"), map("isConcealed", true, "isSecondary", true), 2));
        pages.add(map("key", "thaumacont_gadgets:VOIDBAG", "pages", List.of(text("VOIDBAG.1"), recipe("INFUSION_CRAFTING", "void_bag"))));
        // These classes receive research and pages and may append entries; their call order sets
        // the entry order in the catalog files.
        WGAccessoryData.add(this, cache, jobs, research, pages);
        WGMagicData.add(this, cache, jobs, research, pages);
        GemData.add(this, cache, jobs, research, pages);
        RoseData.add(this, cache, jobs, research, pages);
        LabelData.add(this, cache, jobs, research, pages);
        PumpData.add(this, cache, jobs, research, pages);
        ExplorationData.add(this, cache, jobs, research, pages);
        BlastData.add(this, cache, jobs, research, pages);
        MetallurgyData.add(this, cache, jobs, research, pages);
        TerraformData.add(this, cache, jobs, research, pages);
        PrimordialData.add(this, cache, jobs, research, pages);
        WallMirrorData.add(this, cache, jobs);
        // AliasData gets only the two lists and runs after every other contributor, so it sees all
        // entries added so far.
        AliasData.add(research, pages);
        // All research entries go into one WITCHGADG category, matching the category field that
        // research() sets on each entry.
        jobs.add(save(cache, "data/thaumacont_gadgets/research_catalog/main.json", map("format", 1, "categories", List.of(map("key", "WITCHGADG", "icon", "thaumacont_gadgets:textures/gui/research/wgicon.png", "background", "thaumacont_gadgets:textures/gui/research/wgresearchback.png", "research", research)))));
        jobs.add(save(cache, "data/thaumacont_gadgets/research_pages/main.json", map("format", 1, "entries", pages)));
        // display is serialized here, after every arcane, infusion and hand-written entry, since
        // save takes its snapshot at this call.
        jobs.add(save(cache, "data/thaumacont_gadgets/research_page_recipes/main.json", map("format", 1, "entries", display)));
        return CompletableFuture.allOf(jobs.toArray(CompletableFuture[]::new));
    }

    /**
     * Page text is a key under thaumacont_gadgets_research_page.; text("SAUNASTOVE.1") gives
     * thaumacont_gadgets_research_page.SAUNASTOVE.1.
     */
    static Object text(String key) { return map("type", "TEXT", "text", "thaumacont_gadgets_research_page." + key); }
    /**
     * A recipe page refers to one display entry by namespaced id, matching the key that arcane,
     * infusion and the hand-written entries store in display.
     */
    static Object recipe(String type, String id) { return map("type", type, "recipe", map("kind", "reference", "keys", List.of("thaumacont_gadgets:" + id), "class", "modern")); }
    /**
     * Builds one research entry whose key and icon item are namespaced under thaumacont_gadgets.
     * extra is merged last with putAll, so its keys override base fields of the same name, and any
     * new keys follow pageCount.
     */
    static Map<String, Object> research(String key, String icon, int x, int y, int complexity, Map<String, Integer> aspects, List<String> parents, Map<String, Object> extra, int count) {
        var data = map("key", "thaumacont_gadgets:" + key, "category", "WITCHGADG", "displayColumn", x, "displayRow", y, "complexity", complexity, "aspects", aspects, "parents", parents, "icon_item", map("item", "thaumacont_gadgets:" + icon, "count", 1), "pageCount", count);
        data.putAll(extra); return data;
    }
}
