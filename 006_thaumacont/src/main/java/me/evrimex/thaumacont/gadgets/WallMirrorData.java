/*
 * Writes the wall mirror's generated JSON: blockstate, block and item models, loot table, an
 * infusion recipe and a matching display entry. Each save call's future is collected in jobs,
 * while the display entry is only appended to d.display. The recipe and the display entry share
 * one aspects map and one parts list, so their contents cannot differ.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

//CHECKSTYLE:OFF
public class WallMirrorData {
    public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs) {
        jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/wall_mirror.json",
            WGData.map("variants", WGData.map("", WGData.map(
                "model", "thaumacont_gadgets:block/wall_mirror")))));
        // The block model names only a particle texture, because the visible shape comes from the
        // block entity renderer.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/wall_mirror.json",
            WGData.map("textures", WGData.map("particle",
                "thaumacont_gadgets:blocks/white"))));
        // The parent builtin/entity makes the game draw the item through a custom item renderer
        // instead of baked quads.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/wall_mirror.json",
            WGData.map("parent", "builtin/entity", "textures",
                WGData.map("particle", "thaumacont_gadgets:blocks/white"))));
        // The drop condition on half being lower means only the lower half yields the item.
        jobs.add(d.save(c, "data/thaumacont_gadgets/loot_tables/blocks/wall_mirror.json",
            WGData.map("type", "minecraft:block", "pools", List.of(WGData.map(
                "rolls", 1,
                "entries", List.of(WGData.map("type", "minecraft:item", "name",
                    "thaumacont_gadgets:wall_mirror")),
                "conditions", List.of(WGData.map("condition", "minecraft:block_state_property",
                    "block", "thaumacont_gadgets:wall_mirror",
                    "properties", WGData.map("half", "lower"))))))));
        Map<String, Integer> aspects = Map.of(
            "vacuos", 20, "iter", 20, "alienis", 20, "vitreus", 20);
        // Gold ingot is listed twice, so two are required. Both streams keep list order.
        List<String> parts = List.of("thaumacontinuum:focus_portable_hole",
            "thaumacontinuum:entropy_shard", "minecraft:ender_pearl",
            "minecraft:gold_ingot", "minecraft:gold_ingot", "minecraft:chiseled_quartz_block");
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/wall_mirror.json", WGData.map(
            "type", "thaumacontinuum:infusion",
            "research", "thaumacont_gadgets:WALLMIRROR",
            "instability", 8,
            "aspects", aspects,
            "center", WGData.map("ingredient", WGData.item("thaumacontinuum:item_mirror")),
            "components", parts.stream()
                .map(p -> WGData.map("ingredient", WGData.item(p))).toList(),
            "result", WGData.item("thaumacont_gadgets:wall_mirror"))));
        d.display.add(WGData.map(
            "key", "thaumacont_gadgets:wall_mirror",
            "class", "modern",
            "data", WGData.map(
                "kind", "infusion",
                "research", "thaumacont_gadgets:WALLMIRROR",
                "input", WGData.stack("thaumacontinuum:item_mirror"),
                "output", WGData.stack("thaumacont_gadgets:wall_mirror"),
                "ingredients", WGData.sequence(parts.stream().map(WGData::stack).toList()),
                "aspects", aspects,
                "instability", 8)));
    }
}
//CHECKSTYLE:ON
