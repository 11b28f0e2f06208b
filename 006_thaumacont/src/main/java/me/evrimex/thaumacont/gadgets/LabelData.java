/*
 * Generated resources of the label library: blockstate, a particle-only block model, an item model
 * drawn by the item renderer, its loot table and arcane recipe, and its research entry and pages.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class LabelData {
    /**
     * Each file save returns a future that is appended to jobs. The research and pages lists only
     * receive entries here.
     */
    public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs, List<Object> research, List<Object> pages) {
        // A single variant with the empty key, so every state of the block uses the one block
        // model.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/label_library.json", WGData.map("variants", WGData.map("", WGData.map("model", "thaumacont_gadgets:block/label_library")))));
        // This block model carries only a particle texture, so it adds no faces. The block's look
        // comes from the block entity renderer.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/label_library.json", WGData.map("textures", WGData.map("particle", "minecraft:block/oak_planks"))));
        // The builtin/entity parent hands the item's drawing to an item renderer instead of a
        // baked model.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/label_library.json", WGData.map("parent", "builtin/entity", "textures", WGData.map("particle", "minecraft:block/oak_planks"))));
        // One roll of one entry, so the broken block drops itself.
        jobs.add(d.save(c, "data/thaumacont_gadgets/loot_tables/blocks/label_library.json", WGData.map("type", "minecraft:block", "pools", List.of(WGData.map("rolls", 1, "entries", List.of(WGData.map("type", "minecraft:item", "name", "thaumacont_gadgets:label_library")))))));
        // Arcane recipe tied to the LABELLIBRARY research, costing 5 ordo and 5 aqua. Its pattern
        // rows PIP and WBW are paper, ink sac, paper over planks tag, bookshelf, planks tag.
        d.arcane(c, jobs, "label_library", "LABELLIBRARY", "thaumacont_gadgets:label_library", 1, Map.of("ordo", 5, "aqua", 5), List.of("PIP", "WBW"),
                WGData.map("P", WGData.item("minecraft:paper"), "I", WGData.item("minecraft:ink_sac"), "W", WGData.map("tag", "minecraft:planks"), "B", WGData.item("minecraft:bookshelf")));
        // The research entry sits under JARLABEL and is marked secondary.
        research.add(WGData.research("LABELLIBRARY", "label_library", 5, -1, 1, Map.of("ordo", 2, "cognitio", 2), List.of("JARLABEL"), WGData.map("isSecondary", true), 2));
        // Two pages in order: a text page, then the arcane recipe page for label_library.
        pages.add(WGData.map("key", "thaumacont_gadgets:LABELLIBRARY", "pages", List.of(WGData.text("LABELLIBRARY.1"), WGData.recipe("ARCANE_CRAFTING", "label_library"))));
    }
}
