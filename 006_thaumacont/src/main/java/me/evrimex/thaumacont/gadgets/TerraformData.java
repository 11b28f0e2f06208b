/*
 * Generates the data files, recipes, research entries and book pages for the terraformer and each
 * of its foci. One loop writes a blockstate, block model, item model and self-drop loot table for
 * the terraformer and every focus in Terraformer.DEFINITIONS. A second loop builds one recipe per
 * focus, plus a research entry and a two-part page for every focus except plains. The
 * terraformer's own infusion recipe, research entry and page are written outside the loops. Writes
 * go through data.save, data.infusion and data.arcane and add their futures to the shared jobs
 * list. Research and page maps are appended to the caller's lists.
 */
package me.evrimex.thaumacont.gadgets;

public class TerraformData {
    public static void add(WGData data, net.minecraft.data.CachedOutput output, java.util.List<java.util.concurrent.CompletableFuture<?>> jobs,
            java.util.List<Object> research, java.util.List<Object> pages) {
        // The id list always starts with the terraformer itself, so the per-id files below are
        // written once for it and once for each focus definition key, for example
        // "terraform_focus_desert".
        var ids = new java.util.ArrayList<String>();
        ids.add("terraformer");
        Terraformer.DEFINITIONS.keySet().forEach(s -> ids.add("terraform_focus_" + s));
        for (var id : ids) {
            // The blockstate has one variant with an empty property string, so every state of the
            // block maps to the same model path.
            jobs.add(data.save(output, "assets/thaumacont_gadgets/blockstates/" + id + ".json", WGData.map("variants",
                    WGData.map("", WGData.map("model", "thaumacont_gadgets:block/" + id)))));
            // The block model defines only a particle texture and no elements, so the block's
            // visible shape has to come from the block entity renderers.
            jobs.add(data.save(output, "assets/thaumacont_gadgets/models/block/" + id + ".json", WGData.map("textures",
                    WGData.map("particle", "thaumacontinuum:block/metalbase"))));
            // The "builtin/entity" parent makes the game draw the item through its entity-style
            // item renderer. The display transforms below only position and scale that drawing for
            // the GUI, ground, item frame and first- and third-person right hand.
            jobs.add(data.save(output, "assets/thaumacont_gadgets/models/item/" + id + ".json",
                    WGData.map("parent", "builtin/entity", "textures",
                            WGData.map("particle", "thaumacontinuum:block/metalbase"), "display",
                            WGData.map("gui", WGData.map("rotation", java.util.List.of(30, 225, 0), "scale",
                                            java.util.List.of(0.625D, 0.625D, 0.625D)), "ground",
                                    WGData.map("translation", java.util.List.of(0, 3, 0), "scale",
                                            java.util.List.of(0.25D, 0.25D, 0.25D)), "fixed",
                                    WGData.map("scale", java.util.List.of(0.5D, 0.5D, 0.5D)),
                                    "thirdperson_righthand",
                                    WGData.map("rotation", java.util.List.of(75, 45, 0), "translation",
                                            java.util.List.of(0, 2.5D, 0), "scale",
                                            java.util.List.of(0.375D, 0.375D, 0.375D)), "firstperson_righthand",
                                    WGData.map("rotation", java.util.List.of(0, 45, 0), "scale",
                                            java.util.List.of(0.4D, 0.4D, 0.4D))))));
            // One pool with one roll of a single item entry, so each block drops exactly one of
            // itself.
            jobs.add(data.save(output, "data/thaumacont_gadgets/loot_tables/blocks/" + id + ".json",
                    WGData.map("type", "minecraft:block", "pools",
                            java.util.List.of(WGData.map("rolls", 1, "entries", java.util.List.of(
                                    WGData.map("type", "minecraft:item", "name", "thaumacont_gadgets:" + id)))))));
        }
        // The terraformer is made by infusion on the alchemical construct, with instability 3, an
        // essentia cost of ordo 16, permutatio 8 and terra 16, and six surrounding components. It
        // is filed under the TERRAFORMER research key.
        data.infusion(output, jobs, "terraformer", "TERRAFORMER", "thaumacont_gadgets:terraformer",
                "thaumacontinuum:alchemical_construct", 3, java.util.Map.of("ordo", 16, "permutatio", 8, "terra", 16),
                java.util.List.of("thaumacontinuum:balanced_shard", "minecraft:iron_ingot",
                        "thaumacontinuum:essentia_tube", "thaumacontinuum:silverwood_sapling",
                        "thaumacontinuum:essentia_tube", "minecraft:iron_ingot"));
        for (var entry : Terraformer.DEFINITIONS.entrySet()) {
            var name = entry.getKey();
            // Plains shares the terraformer's research key. Other names drop underscores and are
            // upper-cased, for example "cold_taiga" gives "TERRAFORMFOCUS_COLDTAIGA".
            var key = name.equals("plains") ? "TERRAFORMER"
                    : "TERRAFORMFOCUS_" + name.replace("_", "").toUpperCase(java.util.Locale.ROOT);
            var id = "terraform_focus_" + name;
            // Only the taint focus is infused, on taint crust with a vitium and permutatio cost.
            // Every other focus takes the arcane branch.
            if (name.equals("taint")) {
                data.infusion(output, jobs, id, key, "thaumacont_gadgets:" + id, "thaumacontinuum:taint_crust", 3,
                        java.util.Map.of("vitium", 32, "permutatio", 8), java.util.List.of(
                                "thaumacontinuum:balanced_shard", "minecraft:iron_ingot", "minecraft:iron_ingot",
                                "thaumacontinuum:essentia_tube", "minecraft:iron_ingot", "minecraft:iron_ingot"));
            } else {
                var cost = switch (name) {
                    case "plains" -> java.util.Map.of("terra", 10);
                    case "cold_taiga" -> java.util.Map.of("aqua", 10, "ordo", 10);
                    case "desert" -> java.util.Map.of("ignis", 10, "terra", 10);
                    case "jungle", "mushroom" -> java.util.Map.of("aqua", 10, "terra", 10);
                    // The default branch covers hell and any other name not listed above.
                    default -> java.util.Map.of("ignis", 10, "perditio", 10);
                };
                // The shaped pattern puts a balanced shard on top, iron ingots on the sides and
                // bottom corners, and an essentia tube below. In the centre is the definition's
                // display item, so each focus shows the block it is about.
                data.arcane(output, jobs, id, key, "thaumacont_gadgets:" + id, 1, cost,
                        java.util.List.of(" S ", "IBI", "ITI"),
                        WGData.map("S", WGData.item("thaumacontinuum:balanced_shard"), "I",
                                WGData.map("tag", "forge:ingots/iron"), "B", WGData.item(entry.getValue().display()), "T",
                                WGData.item("thaumacontinuum:essentia_tube")));
            }
            // Plains gets no research or page of its own, because its recipe is shown on the
            // TERRAFORMER page written after the loop.
            if (name.equals("plains")) continue;
            // Grid positions of the research entries. Mushroom and taint fall to the default
            // column 9, and all foci sit in rows -7 to -9.
            var x = switch (name) {case "desert" -> 5; case "cold_taiga" -> 6; case "jungle" -> 7; case "hell" -> 8; default -> 9;};
            var y = switch (name) {case "desert", "mushroom" -> -8; case "taint" -> -7; default -> -9;};
            var aspects = switch (name) {
                case "desert" -> java.util.Map.of("ignis", 4, "perditio", 8, "permutatio", 2, "potentia", 1);
                case "cold_taiga" -> java.util.Map.of("gelum", 8, "ordo", 4, "permutatio", 2, "potentia", 1);
                case "jungle" -> java.util.Map.of("arbor", 8, "herba", 4, "permutatio", 2, "potentia", 1);
                case "mushroom" -> java.util.Map.of("herba", 8, "terra", 4, "permutatio", 2, "potentia", 1);
                case "hell" -> java.util.Map.of("tenebrae", 8, "ignis", 4, "permutatio", 2, "potentia", 1);
                default -> java.util.Map.of("vitium", 8, "praecantatio", 4, "permutatio", 2, "potentia", 1);
            };
            // Every focus is marked secondary; hell adds warp 2 and taint warp 3. The put calls
            // rely on WGData.map returning a mutable map, unlike the Map.of values above.
            var extra = WGData.map("isSecondary", true);
            if (name.equals("hell")) extra.put("warp", 2);
            if (name.equals("taint")) extra.put("warp", 3);
            // Every focus needs the terraformer research first, and taint additionally needs
            // BOTTLETAINT.
            research.add(WGData.research(key, id, x, y, 2, aspects,
                    name.equals("taint") ? java.util.List.of("thaumacont_gadgets:TERRAFORMER", "BOTTLETAINT")
                            : java.util.List.of("thaumacont_gadgets:TERRAFORMER"), extra, 2));
            // The recipe page type must match the branch above: infusion for taint and arcane for
            // the rest, or the page would point at the wrong recipe kind.
            pages.add(WGData.map("key", "thaumacont_gadgets:" + key, "pages", java.util.List.of(WGData.text(key + ".1"),
                    WGData.recipe(name.equals("taint") ? "INFUSION_CRAFTING" : "ARCANE_CRAFTING", id))));
        }
        // The terraformer research needs CENTRIFUGE. Its page shows both the terraformer's
        // infusion and the plains focus's arcane recipe, because plains has no page of its own.
        research.add(WGData.research("TERRAFORMER", "terraformer", 6, -7, 2,
                java.util.Map.of("terra", 2, "permutatio", 1, "potentia", 1, "ordo", 1, "perditio", 1),
                java.util.List.of("CENTRIFUGE"), WGData.map(), 4));
        pages.add(WGData.map("key", "thaumacont_gadgets:TERRAFORMER", "pages", java.util.List.of(WGData.text("TERRAFORMER.1"),
                WGData.recipe("INFUSION_CRAFTING", "terraformer"), WGData.text("TERRAFORMER.2"),
                WGData.recipe("ARCANE_CRAFTING", "terraform_focus_plains"))));
    }
}
