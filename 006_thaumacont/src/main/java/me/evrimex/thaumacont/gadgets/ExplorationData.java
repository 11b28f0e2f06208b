/*
 * Generates the data and asset files for three gadgets: a camera line (scan camera, photo plate,
 * developed photo), a calculator and a guiding string. Each file is queued on jobs through d.save.
 * Recipe viewer entries go into d.display, and research entries with their book pages go into the
 * research and pages lists the caller passes in. Recipes and pages are grouped per research key,
 * so a recipe's file name, its display key and the page that cites it share one name. Nothing here
 * waits on the queued futures; the caller holds jobs.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class ExplorationData {

    /**
     * add only appends and reads no earlier state of its lists, so calling it twice queues every
     * file and entry twice.
     */
    public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs, List<Object> research, List<Object> pages) {
        // Chest loot table: each opening rolls 3 to 8 times, and each roll picks by weight out of
        // 21. Paper and black dye each come up 10/21 of the time, at 2 to 7 per pick, and a single
        // mirrored glass 1/21.
        jobs.add(d.save(c, "data/thaumacont_gadgets/loot_tables/chests/photo_workshop.json", WGData.map(
                "type", "minecraft:chest",
                "pools", List.of(WGData.map(
                        "rolls", WGData.map("type", "minecraft:uniform", "min", 3, "max", 8),
                        "entries", List.of(
                                WGData.map("type", "minecraft:item", "name", "minecraft:paper", "weight", 10,
                                        "functions", List.of(WGData.map("function", "minecraft:set_count", "count",
                                                WGData.map("type", "minecraft:uniform", "min", 2, "max", 7)))),
                                WGData.map("type", "minecraft:item", "name", "minecraft:black_dye", "weight", 10,
                                        "functions", List.of(WGData.map("function", "minecraft:set_count", "count",
                                                WGData.map("type", "minecraft:uniform", "min", 2, "max", 7)))),
                                WGData.map("type", "minecraft:item", "name", "thaumacontinuum:mirrored_glass", "weight", 1)))))));

        // All three items render through builtin/entity, so the JSON only supplies a particle
        // texture. photo_plate maps to mat_photoplate, and the other two ids, scan_camera
        // included, map to mat_developedphoto.
        for (String id : List.of("scan_camera", "photo_plate", "developed_photo")) {
            jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/" + id + ".json", WGData.map(
                    "parent", "builtin/entity", "textures", WGData.map("particle",
                            "thaumacont_gadgets:items/mat_" + (id.equals("photo_plate") ? "photoplate" : "developedphoto")))));
        }
        // Arcane recipe for the scan camera under research SCANCAMERA. The pattern letters are
        // keys of the map, and the blank in the first and third rows is an empty slot, so the grid
        // reads w l _ / p m t / w l _.
        d.arcane(c, jobs, "scan_camera", "SCANCAMERA", "thaumacont_gadgets:scan_camera", 1,
                Map.of("aer", 20, "terra", 20, "ordo", 10), List.of("wl ", "pmt", "wl "), WGData.map(
                        "w", WGData.item("thaumacontinuum:greatwood_planks"), "l", WGData.item("minecraft:leather"),
                        "p", WGData.item("minecraft:glass_pane"), "m", WGData.item("thaumacontinuum:mirrored_glass"),
                        "t", WGData.item("thaumacontinuum:thaumometer")));

        // The developing recipe names the black dye by the forge:dyes/black tag, so any item in
        // that tag fits. Its vis cost of 5 each of aer, aqua and ordo is repeated in the display
        // entry below, and the two have to be changed together.
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/photo_developing.json", WGData.map(
                "type", "thaumacont_gadgets:photo_developing", "mode", "shapeless",
                "research", "thaumacont_gadgets:SCANCAMERA", "vis", WGData.map("aer", 5, "aqua", 5, "ordo", 5),
                "ingredients", List.of(WGData.item("thaumacont_gadgets:photo_plate"), WGData.item("minecraft:paper"), WGData.map("tag", "forge:dyes/black")),
                "result", WGData.item("thaumacont_gadgets:developed_photo"))));
        // Crafting a photo plate on its own gives back mirrored glass, the same material the scan
        // camera recipe and the chest loot use.
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/photo_clear.json", WGData.map(
                "type", "minecraft:crafting_shapeless", "ingredients", List.of(WGData.item("thaumacont_gadgets:photo_plate")),
                "result", WGData.item("thaumacontinuum:mirrored_glass"))));
        // Display entries need concrete stacks, so the dye tag is shown as minecraft:black_dye.
        d.display.add(WGData.map("key", "thaumacont_gadgets:photo_developing", "class", "modern", "data", WGData.map(
                "kind", "arcane_shapeless", "research", "thaumacont_gadgets:SCANCAMERA", "output", WGData.stack("thaumacont_gadgets:developed_photo"),
                "ingredients", WGData.sequence(List.of(WGData.stack("thaumacont_gadgets:photo_plate"), WGData.stack("minecraft:paper"), WGData.stack("minecraft:black_dye"))),
                "aspects", WGData.map("aer", 5, "aqua", 5, "ordo", 5))));
        d.display.add(WGData.map("key", "thaumacont_gadgets:photo_clear", "class", "modern", "data", WGData.map(
                "kind", "crafting_shapeless", "output", WGData.stack("thaumacontinuum:mirrored_glass"),
                "ingredients", WGData.sequence(List.of(WGData.stack("thaumacont_gadgets:photo_plate"))))));
        // SCANCAMERA is the key the recipes above cite as thaumacont_gadgets:SCANCAMERA; it is
        // given no prerequisites.
        research.add(WGData.research("SCANCAMERA", "scan_camera", 2, -4, 2, Map.of("sensus", 1, "cognitio", 1, "spiritus", 1, "vitreus", 1),
                List.of(), WGData.map(), 5));
        // Pages appear in this order: intro text, camera recipe, second text, developing recipe,
        // then the plain crafting of photo_clear. Each recipe name matches a file saved above.
        pages.add(WGData.map("key", "thaumacont_gadgets:SCANCAMERA", "pages", List.of(
                WGData.text("SCANCAMERA.1"), WGData.recipe("ARCANE_CRAFTING", "scan_camera"),
                WGData.text("SCANCAMERA.2"), WGData.recipe("ARCANE_CRAFTING", "photo_developing"),
                WGData.recipe("NORMAL_CRAFTING", "photo_clear"))));

        // Map.of has no fixed iteration order, so these two jobs may be queued in either order;
        // each writes its own path. calculator gets mat_calculator and guiding_string gets
        // mat_guidingstring as a flat item texture.
        for (var icon : Map.of("calculator", "calculator", "guiding_string", "guidingstring").entrySet()) {
            jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/" + icon.getKey() + ".json", WGData.map(
                    "parent", "minecraft:item/generated", "textures",
                    WGData.map("layer0", "thaumacont_gadgets:items/mat_" + icon.getValue()))));
        }
        // The calculator recipe uses tags throughout, so any wooden rod and any red, blue or green
        // dye fits. Each row has a rod on both sides and one dye in the middle.
        d.arcane(c, jobs, "calculator", "CALCULATOR", "thaumacont_gadgets:calculator", 1, Map.of("ordo", 10),
                List.of("srs", "sbs", "sgs"), WGData.map("s", WGData.map("tag", "forge:rods/wooden"),
                        "r", WGData.map("tag", "forge:dyes/red"), "b", WGData.map("tag", "forge:dyes/blue"),
                        "g", WGData.map("tag", "forge:dyes/green")));
        // Infusion around a greatwood log. The component list holds thread_simple three times, and
        // List.of keeps all three copies.
        d.infusion(c, jobs, "guiding_string", "LABYRINTHSTRING", "thaumacont_gadgets:guiding_string",
                "thaumacontinuum:greatwood_log", 2, Map.of("iter", 4, "cognitio", 6, "instrumentum", 2),
                List.of("minecraft:ender_pearl", "thaumacont_gadgets:thread_simple",
                        "thaumacont_gadgets:thread_simple", "thaumacont_gadgets:thread_simple"));
        // CALCULATOR and LABYRINTHSTRING both list INFUSION as their only prerequisite.
        research.add(WGData.research("CALCULATOR", "calculator", 1, -5, 1, Map.of("instrumentum", 1, "cognitio", 1, "machina", 1),
                List.of("INFUSION"), WGData.map(), 2));
        pages.add(WGData.map("key", "thaumacont_gadgets:CALCULATOR", "pages", List.of(
                WGData.text("CALCULATOR.1"), WGData.recipe("ARCANE_CRAFTING", "calculator"))));
        research.add(WGData.research("LABYRINTHSTRING", "guiding_string", 2, -6, 1,
                Map.of("instrumentum", 1, "cognitio", 1, "iter", 1), List.of("INFUSION"), WGData.map(), 2));
        pages.add(WGData.map("key", "thaumacont_gadgets:LABYRINTHSTRING", "pages", List.of(
                WGData.text("LABYRINTHSTRING.1"), WGData.recipe("INFUSION_CRAFTING", "guiding_string"))));
    }
}
