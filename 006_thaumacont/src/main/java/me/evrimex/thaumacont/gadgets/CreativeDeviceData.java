/*
 * Generates client assets and loot tables for the decorative blocks: magic_tile_lock,
 * obsidian_plate, obsidian_decoration and the sarcophagus. Multi-part shapes are put together from
 * elements built by box, and each finished model is tied to blockstate variants whose keys must
 * match the blocks' property names and values. Every file goes through WGData.save, and its future
 * is added to jobs.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class CreativeDeviceData {

    /**
     * Builds one model element from the corner (x,y,z) to the corner (X,Y,Z) in block-model pixel
     * units, with all six faces textured: up and down use #top and the other four use #side.
     */
    static Object box(double x, double y, double z, double X, double Y, double Z) {
        var faces = WGData.map();
        for (String f : List.of("north", "south", "east", "west", "up", "down")) {
            faces.put(f, WGData.map("texture",
                    (f.equals("up") || f.equals("down")) ? "#top" : "#side"));
        }
        return WGData.map("from", List.of(x, y, z), "to", List.of(X, Y, Z), "faces", faces);
    }

    public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs) {
        /* item models and self-dropping loot tables for the simple blocks */
        for (String id : List.of("magic_tile_lock", "obsidian_plate", "obsidian_decoration")) {
            // The texture names differ from the ids, and the obsidian_decoration item uses the
            // texture of variant 0.
            String texture = id.equals("magic_tile_lock") ? "magictilelock"
                    : id.equals("obsidian_plate") ? "obsidianplate" : "obsidiandecoration0";
            jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/" + id + ".json",
                    WGData.map("parent", "minecraft:block/cube_all",
                            "textures", WGData.map("all", "thaumacont_gadgets:blocks/" + texture))));
            // One roll of a single entry, so the block drops its own item.
            jobs.add(d.save(c, "data/thaumacont_gadgets/loot_tables/blocks/" + id + ".json",
                    WGData.map("type", "minecraft:block", "pools", List.of(WGData.map(
                            "rolls", 1, "entries", List.of(WGData.map(
                            "type", "minecraft:item", "name", "thaumacont_gadgets:" + id)))))));
        }
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/obsidian_plate.json",
                WGData.map("parent", "minecraft:block/cube_all",
                        "textures", WGData.map("all", "thaumacont_gadgets:blocks/obsidianplate"))));
        jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/obsidian_plate.json",
                WGData.map("variants", WGData.map("", WGData.map(
                        "model", "thaumacont_gadgets:block/obsidian_plate")))));
        var variants = WGData.map();
        // Each of the three variants gets its own cube_all model and a blockstate key such as
        // "variant=2".
        for (int n = 0; n < 3; n++) {
            jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/obsidian_decoration_" + n + ".json",
                    WGData.map("parent", "minecraft:block/cube_all",
                            "textures", WGData.map("all",
                            "thaumacont_gadgets:blocks/obsidiandecoration" + n))));
            variants.put("variant=" + n, WGData.map(
                    "model", "thaumacont_gadgets:block/obsidian_decoration_" + n));
        }
        jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/obsidian_decoration.json",
                WGData.map("variants", variants)));

        /* four corner pillars, edge beams at bottom and top, and an inner cube */
        var elements = new ArrayList<>();
        // The four 4x4 pillars run the full height; for example, x=12 and z=0 give (12,0,0) to
        // (16,16,4).
        for (int x : List.of(0, 12)) {
            for (int z : List.of(0, 12)) {
                elements.add(box(x, 0, z, x + 4, 16, z + 4));
            }
        }
        // At y=0 and y=12, four beams fill the edges between the pillars, making eight beams in
        // all.
        for (int y : List.of(0, 12)) {
            elements.add(box(4, y, 0, 12, y + 4, 4));
            elements.add(box(0, y, 4, 4, y + 4, 12));
            elements.add(box(4, y, 12, 12, y + 4, 16));
            elements.add(box(12, y, 4, 16, y + 4, 12));
        }
        // The inner cube is inset by one pixel on every side.
        elements.add(box(1, 1, 1, 15, 15, 15));
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/magic_tile_lock.json", WGData.map(
                "parent", "minecraft:block/block",
                "textures", WGData.map("side", "thaumacont_gadgets:blocks/magictilelock",
                        "top", "thaumacont_gadgets:blocks/magictilelock",
                        "particle", "thaumacont_gadgets:blocks/magictilelock"),
                "elements", elements)));
        jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/magic_tile_lock.json",
                WGData.map("variants", WGData.map("", WGData.map(
                        "model", "thaumacont_gadgets:block/magic_tile_lock")))));

        /* sarcophagus: one model per facing, part and lid state; an open lid
           stands upright beside the body */
        variants = WGData.map();
        // Four facings, three pieces and two lid states give 24 models and 24 variants.
        for (String facing : List.of("north", "south", "west", "east")) {
            for (int piece = 0; piece < 3; piece++) {
                for (boolean open : List.of(false, true)) {
                    var boxes = new ArrayList<>();
                    // For north and south the body runs along x, with long walls at z 0..1 and
                    // 15..16; for east and west it runs along z.
                    boolean side = facing.equals("north") || facing.equals("south");
                    // Piece 0 starts at 1 and piece 2 ends at 15, making room for the end walls
                    // added below. The middle piece spans the full 16.
                    int lo = piece == 0 ? 1 : 0, hi = piece == 2 ? 15 : 16;
                    if (side) {
                        boxes.add(box(lo, 0, 1, hi, 2, 15));
                        if (piece == 0) boxes.add(box(0, 0, 1, 1, 12, 15));
                        if (piece == 2) boxes.add(box(15, 0, 1, 16, 12, 15));
                        boxes.add(box(0, 0, 0, 16, 12, 1));
                        boxes.add(box(0, 0, 15, 16, 12, 16));
                        // A closed lid fills y 12..16 over the floor span. An open lid is a slab 4
                        // pixels thick and 14 high outside the block: z 16..20 for north and z
                        // -4..0 for south.
                        boxes.add(!open ? box(lo, 12, 1, hi, 16, 15)
                                : facing.equals("north") ? box(lo, 0, 16, hi, 14, 20)
                                    : box(lo, 0, -4, hi, 14, 0));
                    } else {
                        boxes.add(box(1, 0, lo, 15, 2, hi));
                        if (piece == 0) boxes.add(box(1, 0, 0, 15, 12, 1));
                        if (piece == 2) boxes.add(box(1, 0, 15, 15, 12, 16));
                        boxes.add(box(0, 0, 0, 1, 12, 16));
                        boxes.add(box(15, 0, 0, 16, 12, 16));
                        // The open lid sits at x 16..20 for west and x -4..0 for east.
                        boxes.add(!open ? box(1, 12, lo, 15, 16, hi)
                                : facing.equals("west") ? box(16, 0, lo, 20, 14, hi)
                                    : box(-4, 0, lo, 0, 14, hi));
                    }
                    // For example, "sarcophagus_north_0_false".
                    String model = "sarcophagus_" + facing + "_" + piece + "_" + open;
                    jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/" + model + ".json",
                            WGData.map("parent", "minecraft:block/block",
                                    "textures", WGData.map("side", "thaumacont_gadgets:blocks/sarcophagus",
                                            "top", "thaumacont_gadgets:blocks/obsidianplate",
                                            "particle", "thaumacont_gadgets:blocks/sarcophagus"),
                                    "elements", boxes)));
                    // The key must match the model name's parts, for example
                    // "facing=north,part=0,open=false".
                    variants.put("facing=" + facing + ",part=" + piece + ",open=" + open,
                            WGData.map("model", "thaumacont_gadgets:block/" + model));
                }
            }
        }
        jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/sarcophagus.json",
                WGData.map("variants", variants)));
        // The item shows a plain textured cube, not the multi-part block shape.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/sarcophagus.json",
                WGData.map("parent", "minecraft:block/cube_bottom_top",
                        "textures", WGData.map("side", "thaumacont_gadgets:blocks/sarcophagus",
                                "top", "thaumacont_gadgets:blocks/obsidianplate",
                                "bottom", "thaumacont_gadgets:blocks/obsidianplate"))));
    }
}
