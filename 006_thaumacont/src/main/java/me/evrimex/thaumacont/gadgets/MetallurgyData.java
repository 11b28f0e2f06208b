/*
 * Writes the generated data for each metal: bonus, smelting, blast and crucible recipes, three
 * item models, a forge cluster tag, crucible display entries and one research page per recipe. The
 * cinnabar recipes and the cinnabar research entry follow, and then the two umbrella research
 * entries. Every save future goes into jobs for the caller to wait on. Research entries, page sets
 * and d.display entries are appended to shared lists, not returned. The umbrella page counts come
 * from the page lists, so they are built only after the metal loop has filled those lists.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class MetallurgyData {
    /**
     * Gives a forge tag reference: tag("ores/copper") gives tag "forge:ores/copper".
     */
    static Object tag(String value) { return WGData.map("tag", "forge:" + value); }
    /**
     * Gives a display-side ingredient with a "#forge:" tag name and no elements.
     */
    static Object ore(String value) { return WGData.map("kind", "ore", "names", List.of("#forge:" + value), "elements", List.of()); }

    public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs, List<Object> research, List<Object> pages) {
        // Each list starts with one intro text page and gains one recipe page per metal, so its
        // size is metal count plus one.
        var clusterPages = new ArrayList<Object>();
        var transPages = new ArrayList<Object>();
        clusterPages.add(WGData.text("METALLURGICPERFECTION_CLUSTERS.1"));
        transPages.add(WGData.text("METALLURGICPERFECTION_TRANSMUTATION.1"));
        for (var metal : Metallurgy.METALS) {
            // For copper: item path copper_cluster, recipe names cluster_copper and
            // transmute_copper.
            var id = metal + "_cluster";
            var cluster = "cluster_" + metal;
            var trans = "transmute_" + metal;
            // Writes two bonus recipes per metal, one for the ores tag and one for the clusters
            // tag.
            for (var source : List.of("ores", "clusters")) jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/metal_bonus/" + metal + "_" + source + ".json", WGData.map("type", "thaumacont_gadgets:metal_bonus", "metal", metal, "ingredient", tag(source + "/" + metal), "result", WGData.item("minecraft:iron_nugget"))));
            // Pass 0 writes the base model with overrides; passes 1 and 2 write files ending "_1"
            // and "_2" with the nether and end overlay layers. The override predicate values 1 and
            // 2 point at exactly these files.
            for (int overlay = 0; overlay < 3; overlay++) {
                String suffix = overlay == 0 ? "" : overlay == 1 ? "nether" : "end";
                var model = WGData.map("parent", "minecraft:item/generated", "textures", WGData.map("layer0", "thaumacont_gadgets:items/cluster_metal", "layer1", "thaumacont_gadgets:items/cluster_overlay" + suffix));
                if (overlay == 0) model.put("overrides", List.of(WGData.map("predicate", WGData.map("thaumacont_gadgets:cluster_type", 1), "model", "thaumacont_gadgets:item/" + id + "_1"), WGData.map("predicate", WGData.map("thaumacont_gadgets:cluster_type", 2), "model", "thaumacont_gadgets:item/" + id + "_2")));
                jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/" + id + (overlay == 0 ? "" : "_" + overlay) + ".json", model));
            }
            // replace false merges the item into forge:clusters/<metal>; the blast recipe below
            // uses that tag as its ingredient.
            jobs.add(d.save(c, "data/forge/tags/items/clusters/" + metal + ".json", WGData.map("replace", false, "values", List.of("thaumacont_gadgets:" + id))));
            jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/cluster_smelt/" + metal + ".json", WGData.map("type", "thaumacont_gadgets:cluster_smelting", "metal", metal, "ingredient", WGData.item("thaumacont_gadgets:" + id))));
            // Blasting one cluster gives three ingots of the metal plus a nugget-tag bonus.
            jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/blast/" + metal + ".json", WGData.map("type", "thaumacont_gadgets:blast_furnace", "ingredient", tag("clusters/" + metal), "result", WGData.map("tag", "forge:ingots/" + metal, "count", 3), "bonus", tag("nuggets/" + metal), "duration", 440)));
            // From ore, two clusters for metallum 2 and ordo 2; the raw-material recipe below
            // gives one for 1 and 1.
            jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/" + cluster + ".json", WGData.map("type", "thaumacont_gadgets:metal_crucible", "metal", metal, "transmutation", false, "research", "thaumacont_gadgets:METALLURGICPERFECTION_CLUSTERS", "catalyst", tag("ores/" + metal), "result", WGData.map("item", "thaumacont_gadgets:" + id, "count", 2), "aspects", WGData.map("metallum", 2, "ordo", 2))));
            jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/" + cluster + "_from_raw.json", WGData.map("type", "thaumacont_gadgets:metal_crucible", "metal", metal, "transmutation", false, "research", "thaumacont_gadgets:METALLURGICPERFECTION_CLUSTERS", "catalyst", tag("raw_materials/" + metal), "result", WGData.item("thaumacont_gadgets:" + id), "aspects", WGData.map("metallum", 1, "ordo", 1))));
            // Marked as transmutation and tied to the TRANSMUTATION research, unlike the two
            // cluster recipes.
            jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/" + trans + ".json", WGData.map("type", "thaumacont_gadgets:metal_crucible", "metal", metal, "transmutation", true, "nugget_transmutation", true, "research", "thaumacont_gadgets:METALLURGICPERFECTION_TRANSMUTATION", "catalyst", tag("nuggets/" + metal), "result", WGData.map("item", "minecraft:iron_nugget", "count", 3), "aspects", WGData.map("metallum", 2))));
            // Display entries reuse the recipe names as keys so the pages added below can refer to
            // them.
            d.display.add(WGData.map("key", "thaumacont_gadgets:" + cluster, "class", "modern", "data", WGData.map("kind", "crucible", "research", "thaumacont_gadgets:METALLURGICPERFECTION_CLUSTERS", "catalyst", ore("ores/" + metal), "output", WGData.stack("thaumacont_gadgets:" + id), "aspects", WGData.map("metallum", 1, "ordo", 1))));
            d.display.add(WGData.map("key", "thaumacont_gadgets:" + trans, "class", "modern", "data", WGData.map("kind", "crucible", "research", "thaumacont_gadgets:METALLURGICPERFECTION_TRANSMUTATION", "catalyst", ore("nuggets/" + metal), "output", ore("nuggets/" + metal), "aspects", WGData.map("metallum", 2))));
            clusterPages.add(WGData.recipe("CRUCIBLE_CRAFTING", cluster));
            transPages.add(WGData.recipe("CRUCIBLE_CRAFTING", trans));
        }
        // Cinnabar uses the base thaumacontinuum crucible type and its existing cluster item,
        // gated by its own research.
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/pure_cinnabar.json", WGData.map("type", "thaumacontinuum:crucible", "research", "thaumacont_gadgets:PURECINNABAR", "catalyst", tag("ores/cinnabar"), "result", WGData.map("item", "thaumacontinuum:cinnabar_cluster", "count", 2), "aspects", WGData.map("metallum", 2, "ordo", 2))));
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/pure_cinnabar_from_raw.json", WGData.map("type", "thaumacontinuum:crucible", "research", "thaumacont_gadgets:PURECINNABAR", "catalyst", tag("raw_materials/cinnabar"), "result", WGData.item("thaumacontinuum:cinnabar_cluster"), "aspects", WGData.map("metallum", 1, "ordo", 1))));
        d.display.add(WGData.map("key", "thaumacont_gadgets:pure_cinnabar", "class", "modern", "data", WGData.map("kind", "crucible", "research", "thaumacont_gadgets:PURECINNABAR", "catalyst", ore("ores/cinnabar"), "output", WGData.stack("thaumacontinuum:cinnabar_cluster"), "aspects", WGData.map("metallum", 1, "ordo", 1))));
        // The last argument matches the page count given below: one text page plus one recipe page
        // makes 2.
        var cinnabar = WGData.research("PURECINNABAR", "calculator", -6, -3, 1, Map.of("metallum", 5, "ordo", 1, "venenum", 1), List.of("PUREIRON"), WGData.map("isConcealed", true, "isSecondary", true), 2);
        cinnabar.put("icon_item", WGData.map("item", "thaumacontinuum:cinnabar_cluster", "count", 1));
        research.add(cinnabar);
        pages.add(WGData.map("key", "thaumacont_gadgets:PURECINNABAR", "pages", List.of(WGData.text("PURECINNABAR.1"), WGData.recipe("CRUCIBLE_CRAFTING", "pure_cinnabar"))));
        // Pass false builds the CLUSTERS entry and pass true the TRANSMUTATION entry, each paired
        // with its page list and parents.
        for (var trans : List.of(false, true)) {
            var key = "METALLURGICPERFECTION_" + (trans ? "TRANSMUTATION" : "CLUSTERS");
            // Only the cluster entry lists the namespaced PURECINNABAR as a parent, so the
            // cinnabar entry must exist alongside it.
            var r = WGData.research(key, "calculator", trans ? -3 : -6, -1, 1, Map.of("metallum", 20, "ordo", 10, trans ? "permutatio" : "vitreus", 10), trans ? List.of("TRANSIRON", "TRANSGOLD") : List.of("PUREIRON", "PUREGOLD", "thaumacont_gadgets:PURECINNABAR"), WGData.map("isConcealed", true, "isSecondary", true, "isSpecial", true), trans ? transPages.size() : clusterPages.size());
            // The item icon is replaced by a texture icon for the umbrella entries.
            r.remove("icon_item");
            r.put("icon_resource", "thaumacont_gadgets:textures/gui/research/icon_mp_" + (trans ? "trans" : "cluster") + ".png");
            research.add(r);
            // The page lists are passed by reference rather than copied.
            pages.add(WGData.map("key", "thaumacont_gadgets:" + key, "pages", trans ? transPages : clusterPages));
        }
    }
}
