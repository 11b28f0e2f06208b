/*
 * Produces the data-generation output for the infernal blast furnace. add() is the entry point: it
 * queues every JSON write as a future in jobs through data.save, appends its research entry and
 * pages to the caller's lists, and adds a compound-crafting display to data.display. It writes 81
 * block models, one for each of 27 part indexes times three glow levels, plus one blockstate that
 * maps each part/glow pair to its model. It also writes cluster, ore and steel blast recipes.
 * texture() turns a part, face and glow level into a texture path, and textures() calls it once
 * per face and once more for the particle.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class BlastData {
    public static String texture(int part, String facing, int glow) {
        // Glow 0 gives "_off", 2 gives "_special", and any other value gives "_on".
        String suffix = glow == 0 ? "_off" : glow == 2 ? "_special" : "_on";
        String name = "";
        switch (part) {
            // For example, part 0 facing "north" at glow 1 resolves to
            // "thaumacont_gadgets:blocks/blastfurnace_cornerbottomr_on".
            case 0 -> name = facing.equals("north") ? "_cornerbottomr" + suffix : facing.equals("west") ? "_cornerbottoml" + suffix : facing.equals("down") ? "_cornertopl_off" : "";
            case 1 -> name = facing.equals("north") ? "_sidebottom" + suffix : facing.equals("down") ? "_bottomt" : "";
            case 2 -> name = facing.equals("north") ? "_cornerbottoml" + suffix : facing.equals("east") ? "_cornerbottomr" + suffix : facing.equals("down") ? "_cornertopr_off" : "";
            case 3 -> name = facing.equals("west") ? "_sidebottom" + suffix : facing.equals("down") ? "_bottoml" : "";
            case 4 -> name = "_bottom";
            case 5 -> name = facing.equals("east") ? "_sidebottom" + suffix : facing.equals("down") ? "_bottomr" : "";
            case 6 -> name = facing.equals("south") ? "_cornerbottoml" + suffix : facing.equals("west") ? "_cornerbottomr" + suffix : facing.equals("down") ? "_cornerbottoml_off" : "";
            case 7 -> name = facing.equals("south") ? "_sidebottom" + suffix : facing.equals("down") ? "_bottomb" : "";
            case 8 -> name = facing.equals("south") ? "_cornerbottomr" + suffix : facing.equals("east") ? "_cornerbottoml" + suffix : facing.equals("down") ? "_cornerbottomr_off" : "";
            case 9 -> name = (facing.equals("north") ? "_cornertopr" : "_cornertopl") + suffix;
            // A port part shows "_sidetop" plus the suffix only on the face whose name matches
            // BlastFurnace.port(part).m_122433_(); its other faces use "_internal" at glow 1 and
            // are left empty otherwise.
            case 10, 12, 14, 16 -> name = facing.equals(BlastFurnace.port(part).m_122433_()) ? "_sidetop" + suffix : glow == 1 ? "_internal" : "";
            case 11 -> name = (facing.equals("north") ? "_cornertopl" : "_cornertopr") + suffix;
            case 15 -> name = (facing.equals("south") ? "_cornertopl" : "_cornertopr") + suffix;
            case 17 -> name = (facing.equals("south") ? "_cornertopr" : "_cornertopl") + suffix;
            case 22 -> name = "_lava";
        }
        // Parts or faces without a match keep an empty name, so the result is the bare
        // "thaumacont_gadgets:blocks/blastfurnace" path.
        return "thaumacont_gadgets:blocks/blastfurnace" + name;
    }
    static Object element(int part, int glow, int x, int y, int z, int toX, int toY, int toZ) {
        Map<String, Object> faces = WGData.map();
        // Each face points at the "#face" texture variable, and textures() defines a variable of
        // the same name for each face.
        for (String face : List.of("up", "down", "north", "south", "west", "east")) faces.put(face, WGData.map("texture", "#" + face));
        return WGData.map("from", List.of(x, y, z), "to", List.of(toX, toY, toZ), "faces", faces);
    }
    static Map<String, Object> textures(int part, int glow) {
        Map<String, Object> result = WGData.map("particle", texture(part, "north", glow));
        for (String face : List.of("up", "down", "north", "south", "west", "east")) result.put(face, texture(part, face, glow));
        return result;
    }
    public static void add(WGData data, CachedOutput output, List<CompletableFuture<?>> jobs, List<Object> research, List<Object> pages) {
        // block visuals
        Map<String, Object> variants = WGData.map();
        // There are 27 × 3 = 81 combinations, and each one gets its own model file and blockstate
        // variant.
        for (int part = 0; part < 27; part++) for (int glow = 0; glow < 3; glow++) {
            java.util.ArrayList<Object> elements = new java.util.ArrayList<>();
            // Parts below 18 are full cubes and part 22 is 14 high; the other parts from 18 to 26
            // are a lower half-slab plus an upper box.
            if (part < 18) elements.add(element(part, glow, 0, 0, 0, 16, 16, 16));
            else if (part == 22) elements.add(element(part, glow, 0, 0, 0, 16, 14, 16));
            else {
                int offset = part - 18;
                elements.add(element(part, glow, 0, 0, 0, 16, 8, 16));
                // offset = part − 18 sets the upper box: x starts at 8 when offset % 3 == 0, x
                // ends at 8 when (offset + 1) % 3 == 0, z starts at 8 when offset < 3, and z ends
                // at 8 when offset > 5; e.g. part 18 gives (8,8,8)–(16,16,16) and part 19 gives
                // (0,8,8)–(16,16,16).
                elements.add(element(part, glow, offset % 3 == 0 ? 8 : 0, 8, offset < 3 ? 8 : 0, (offset + 1) % 3 == 0 ? 8 : 16, 16, offset > 5 ? 8 : 16));
            }
            // For example, part 5 at glow 2 becomes model "blast_furnace/5_2" under the variant
            // key "part=5,glow=2".
            String id = "blast_furnace/" + part + "_" + glow;
            variants.put("part=" + part + ",glow=" + glow, WGData.map("model", "thaumacont_gadgets:block/" + id));
            jobs.add(data.save(output, "assets/thaumacont_gadgets/models/block/" + id + ".json", WGData.map("parent", "minecraft:block/block", "textures", textures(part, glow), "elements", elements)));
        }
        jobs.add(data.save(output, "assets/thaumacont_gadgets/blockstates/infernal_blast_furnace.json", WGData.map("variants", variants)));
        // recipes
        for (String metal : List.of("iron", "gold", "copper", "tin", "silver", "lead", "cinnabar")) {
            // Cinnabar yields three quicksilver items with a quicksilver_drop bonus; every other
            // metal yields three ingots from its tag plus a nugget bonus, and all of them take
            // 440.
            Object result = metal.equals("cinnabar") ? WGData.map("item", "thaumacontinuum:quicksilver", "count", 3) : WGData.map("tag", "forge:ingots/" + metal, "count", 3);
            Object bonus = metal.equals("cinnabar") ? WGData.item("thaumacontinuum:quicksilver_drop") : WGData.map("tag", "forge:nuggets/" + metal);
            jobs.add(data.save(output, "data/thaumacont_gadgets/recipes/blast/" + metal + ".json", WGData.map("type", "thaumacont_gadgets:blast_furnace", "ingredient", WGData.map("tag", "forge:clusters/" + metal), "result", result, "bonus", bonus, "duration", 440)));
        }
        // Rutile maps to the titanium ingot tag; these recipes carry "special": true, take 1200
        // and have no bonus.
        for (String metal : List.of("tungsten", "rutile")) jobs.add(data.save(output, "data/thaumacont_gadgets/recipes/blast/special_" + metal + ".json", WGData.map("type", "thaumacont_gadgets:blast_furnace", "ingredient", WGData.map("tag", "forge:ores/" + metal), "result", WGData.map("tag", "forge:ingots/" + (metal.equals("rutile") ? "titanium" : metal)), "duration", 1200, "special", true)));
        jobs.add(data.save(output, "data/thaumacont_gadgets/recipes/blast/steel_ingot.json", WGData.map("type", "thaumacont_gadgets:blast_furnace", "ingredient", WGData.map("tag", "forge:ingots/iron"), "result", WGData.map("tag", "forge:ingots/steel"), "duration", 1200)));
        // Besides the steel block tag, the result names a fallback of nine steel ingots.
        jobs.add(data.save(output, "data/thaumacont_gadgets/recipes/blast/steel_block.json", WGData.map("type", "thaumacont_gadgets:blast_furnace", "ingredient", WGData.map("tag", "forge:storage_blocks/iron"), "result", WGData.map("tag", "forge:storage_blocks/steel", "fallback_tag", "forge:ingots/steel", "fallback_count", 9), "duration", 1200)));
        // research
        Map<String, Object> researchEntry = WGData.research("INFERNALBLASTFURNACE", "calculator", 4, -7, 2, Map.of("ignis", 2, "metallum", 1, "fabrico", 1, "tenebrae", 1, "vitium", 1), List.of("INFERNALFURNACE"), WGData.map("warp", 3, "isConcealed", true), 4);
        // The generated icon_item is swapped for an icon_resource texture path.
        researchEntry.remove("icon_item");
        researchEntry.put("icon_resource", "thaumacont_gadgets:textures/gui/research/icon_blastfurnace.png");
        research.add(researchEntry);
        pages.add(WGData.map("key", "thaumacont_gadgets:INFERNALBLASTFURNACE", "pages", List.of(WGData.text("INFERNALBLASTFURNACE.1"), WGData.text("INFERNALBLASTFURNACE.2"), WGData.recipe("COMPOUND_CRAFTING", "infernal_blast_furnace"), WGData.text("INFERNALBLASTFURNACE.3"))));
        // compound crafting display
        java.util.ArrayList<Object> blocks = new java.util.ArrayList<>();
        // Layers run from y = 2 down to 0, with x outer and z inner, so within a layer the indices
        // run base+0, +3, +6, +1, +4, +7, +2, +5, +8.
        for (int y = 2; y >= 0; y--) for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            // For example, y = 2, x = −1, z = −1 gives 18, and y = 2, x = 0, z = 0 gives 22, which
            // is shown as a lava bucket instead of its block.
            int blockIndex = y * 9 + (z + 1) * 3 + x + 1;
            String block = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(BlastFurnace.original(blockIndex).m_60734_()).toString();
            blocks.add(WGData.stack(blockIndex == 22 ? "minecraft:lava_bucket" : block));
        }
        // The structure is a sequence: an aspects map of 50 ignis, terra and perditio, then three
        // literal 3 values, then the 27 block stacks in loop order.
        data.display.add(WGData.map("key", "thaumacont_gadgets:infernal_blast_furnace", "class", "modern", "data", WGData.map("kind", "compound", "structure", WGData.sequence(List.of(WGData.map("kind", "aspects", "aspects", WGData.map("ignis", 50, "terra", 50, "perditio", 50)), WGData.map("kind", "literal", "value", 3), WGData.map("kind", "literal", "value", 3), WGData.map("kind", "literal", "value", 3), WGData.sequence(blocks))))));
    }
}
