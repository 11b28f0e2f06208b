/*
 * Generates all resources for the mirror pump block: its blockstate, block and item models, loot
 * table, arcane recipe, research entry and guide pages. Each file save adds its future to the
 * shared jobs list so all writes can be awaited together. The research and page maps are not saved
 * here but appended to the caller's lists.
 */
package me.evrimex.thaumacont.gadgets;

import static me.evrimex.thaumacont.gadgets.WGData.item;
import static me.evrimex.thaumacont.gadgets.WGData.map;
import static me.evrimex.thaumacont.gadgets.WGData.recipe;
import static me.evrimex.thaumacont.gadgets.WGData.research;
import static me.evrimex.thaumacont.gadgets.WGData.text;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class PumpData {
	public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs, List<Object> researchEntries, List<Object> pages) {
		// A single variant keyed by the empty string means the block has no state properties to
		// choose between.
		jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/mirror_pump.json", map("variants", map("", map("model", "thaumacont_gadgets:block/mirror_pump")))));
		jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/mirror_pump.json", map("textures", map("particle", "thaumacontinuum:block/metalbase"))));
		// The item model parents builtin/entity, so custom item rendering draws it, and the
		// display entries set rotation, translation and scale for each view.
		jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/mirror_pump.json", map("parent", "builtin/entity", "textures", map("particle", "thaumacontinuum:block/metalbase"), "display", map("gui", map("rotation", List.of(30, 225, 0), "scale", List.of(0.625,0.625,0.625)), "ground", map("translation", List.of(0,3,0), "scale", List.of(0.25,0.25,0.25)), "fixed", map("scale", List.of(0.5,0.5,0.5)), "thirdperson_righthand", map("rotation", List.of(75,45,0), "translation", List.of(0,2.5,0), "scale", List.of(0.375,0.375,0.375)), "firstperson_righthand", map("rotation", List.of(0,45,0), "scale", List.of(0.4,0.4,0.4))))));
		jobs.add(d.save(c, "data/thaumacont_gadgets/loot_tables/blocks/mirror_pump.json", map("type", "minecraft:block", "pools", List.of(map("rolls", 1, "entries", List.of(map("type", "minecraft:item", "name", "thaumacont_gadgets:mirror_pump")))))));
		// Each letter in the three-row pattern maps to an ingredient in the key map, and spaces
		// are empty grid cells.
		d.arcane(c, jobs, "mirror_pump", "MIRRORPUMP", "thaumacont_gadgets:mirror_pump", 1, Map.of("aer", 10, "aqua", 10, "ordo", 10), List.of(" B ", "HCT", " B "), map("B", item("thaumacontinuum:bellows"), "H", item("minecraft:hopper"), "C", item("thaumacontinuum:alchemical_construct"), "T", item("thaumacontinuum:essentia_tube")));
		researchEntries.add(research("MIRRORPUMP", "mirror_pump", 2, -8, 2, Map.of("instrumentum", 1, "aqua", 1, "iter", 1, "limus", 1), List.of("MIRRORESSENTIA"), map(), 2));
		pages.add(map("key", "thaumacont_gadgets:MIRRORPUMP", "pages", List.of(text("MIRRORPUMP.1"), recipe("ARCANE_CRAFTING", "mirror_pump"))));
	}
}
