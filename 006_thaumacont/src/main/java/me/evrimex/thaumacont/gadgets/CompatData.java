/*
 * Generates data files for optional compatibility with other mods: Tinkers' Construct melting
 * recipes for each cluster metal, a drying recipe and a file of tag aspects. Each file is written
 * through WGData.save, and the returned future is added to jobs for the caller to wait on.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class CompatData {

    public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs) {
        /* Tinkers' Construct melting recipes for every cluster metal */
        var alloys = new ArrayList<>(Metallurgy.METALS);
        alloys.addAll(List.of("iron", "gold", "copper", "tin", "silver", "lead"));
        for (String metal : alloys) {
            // For example, "copper" gives temperature 350 and time 70, and an unlisted metal gives
            // 550 and 110.
            int temp = switch (metal) {
                case "iron", "fz_dark_iron", "eximite", "meutoite" -> 600;
                case "gold", "tin", "lead", "nickel" -> 400;
                case "copper", "aluminum" -> 350;
                case "cobalt", "ardite" -> 650;
                case "manganese" -> 700;
                default -> 550;
            };
            // The recipe loads only when tconstruct is present and the cluster_melting condition
            // passes for this metal. It turns the forge:clusters tag into 270 of
            // forge:molten_<metal>.
            jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/compat/melting/" + metal + ".json",
                    WGData.map(
                            "type", "thaumacont_gadgets:cluster_melting",
                            "conditions", List.of(WGData.map(
                                    "type", "forge:mod_loaded", "modid", "tconstruct"),
                                    WGData.map(
                                    "type", "thaumacont_gadgets:cluster_melting", "metal", metal)),
                            "ingredient", WGData.map("tag", "forge:clusters/" + metal),
                            "result", WGData.map("tag", "forge:molten_" + metal, "amount", 270),
                            "temperature", temp,
                            "time", Math.max(1, temp / 5))));
        }
        // The recipe is guarded so that it loads only when rackitup is present.
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/compat/brainjerky.json",
                WGData.map(
                        "type", "rackitup:drying",
                        "conditions", List.of(WGData.map("type", "forge:mod_loaded", "modid", "rackitup")),
                        "ingredient", WGData.item("thaumacontinuum:zombie_brain"),
                        "result", WGData.item("thaumacont_gadgets:brainjerky"),
                        "time", 600)));

        /* tag aspects for ingots, nuggets, dusts and ores of compat metals */
        var rows = new ArrayList<>();
        // Both spellings are listed, so tags under either name receive aspects.
        for (String metal : List.of("aluminum", "aluminium", "aluminum_brass", "aluminium_brass",
                "cobalt", "ardite", "manyullyn", "pig_iron")) {
            var extra = new LinkedHashMap<String, Integer>();
            switch (metal) {
                case "aluminum", "aluminium" -> extra.put("permutatio", 1);
                case "aluminum_brass", "aluminium_brass" -> extra.put("permutatio", 2);
                case "cobalt" -> {
                    extra.put("ignis", 1);
                    extra.put("motus", 1);
                }
                case "ardite" -> {
                    extra.put("ignis", 1);
                    extra.put("terra", 1);
                }
                case "manyullyn" -> {
                    extra.put("ignis", 2);
                    extra.put("praecantatio", 2);
                }
                case "pig_iron" -> extra.put("corpus", 1);
                default -> {
                }
            }
            // Ingots get the metal's extra aspects plus metallum 3, while nuggets always get only
            // metallum 1.
            var ingot = new LinkedHashMap<>(extra);
            ingot.put("metallum", 3);
            row(rows, "forge:ingots/" + metal, ingot);
            row(rows, "forge:nuggets/" + metal, Map.of("metallum", 1));
            // pig_iron ends after its ingot and nugget rows.
            if (metal.equals("pig_iron")) continue;
            var dust = new LinkedHashMap<>(extra);
            // These put calls overwrite manyullyn's extra values, so its dust ends up with ignis
            // 1, praecantatio 1, metallum 2 and perditio 1.
            if (metal.equals("manyullyn")) {
                dust.put("ignis", 1);
                dust.put("praecantatio", 1);
            }
            dust.put("metallum", 2);
            dust.put("perditio", 1);
            row(rows, "forge:dusts/" + metal, dust);
            // manyullyn gets no ore row.
            if (metal.equals("manyullyn")) continue;
            var ore = new LinkedHashMap<>(extra);
            ore.put("metallum", 2);
            // merge adds to any terra already present: ardite's ore becomes ignis 1, terra 2,
            // metallum 2, and the other metals get terra 1.
            ore.merge("terra", 1, Integer::sum);
            row(rows, "forge:ores/" + metal, ore);
        }
        row(rows, "forge:bones/wither", Map.of("mortuus", 4, "exanimis", 2, "fames", 2));
        // The regular entries list is empty; every row goes under the
        // thaumacont_gadgets:tag_aspects key.
        jobs.add(d.save(c, "data/thaumacont_gadgets/item_aspects/zz_original_compat.json",
                WGData.map(
                        "format", 1, "entries", List.of(),
                        "thaumacont_gadgets:tag_aspects", rows)));
    }

    /**
     * Aspects come out in the map's iteration order. That is insertion order for a LinkedHashMap
     * and unspecified for Map.of.
     */
    private static void row(List<Object> rows, String tag, Map<String, Integer> aspects) {
        rows.add(WGData.map("tag", tag,
                "aspects", aspects.entrySet().stream().map(e -> WGData.map(
                        "aspect", e.getKey(), "amount", e.getValue())).toList()));
    }
}
