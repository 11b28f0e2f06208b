/*
 * Generates the data and asset files for the gem cutting line: a temporary light block, the
 * crystal capsule, the infused gem models, the cutting tools and cutting table, and two infusion
 * enchantments. Files go on jobs via d.save, viewer entries into d.display, and research entries
 * and pages into the caller's lists. The GEMCUTTING page list grows while the enchantment recipes
 * are generated, so it is added to pages only after that loop.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class GemData {

    public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs, List<Object> research, List<Object> pages) {
        // The block state has a single variant under the empty key, so every state uses the same
        // model. That model sets only a particle texture.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/temporary_light.json", WGData.map(
                "variants", WGData.map("", WGData.map("model", "thaumacont_gadgets:block/temporary_light")))));
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/temporary_light.json", WGData.map(
                "textures", WGData.map("particle", "minecraft:block/glass"))));

        // Item model through the Forge fluid container loader: the capsule is the base, the fluid
        // layer is drawn through the mask texture, and the cover is an overlay. The fluid here is
        // minecraft:empty, and flip_gas, cover_is_mask and fluid luminosity are all off.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/crystal_capsule.json", WGData.map(
                "parent", "forge:item/default", "loader", "forge:fluid_container",
                "fluid", "minecraft:empty", "flip_gas", false, "cover_is_mask", false, "apply_fluid_luminosity", false,
                "textures", WGData.map("base", "thaumacont_gadgets:items/crystalcapsule",
                        "fluid", "thaumacont_gadgets:items/crystalcapsule_mask",
                        "cover", "thaumacont_gadgets:items/crystalcapsule_overlay"))));
        // Crucible recipe: a bucket catalyst plus 2 vacuos and 4 vitreus. The display entry below
        // repeats the same catalyst and numbers and has to be changed along with it.
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/crystal_capsule.json", WGData.map(
                "type", "thaumacontinuum:crucible", "research", "thaumacont_gadgets:CRYSTALCAPSULE",
                "catalyst", WGData.item("minecraft:bucket"), "aspects", WGData.map("vacuos", 2, "vitreus", 4),
                "result", WGData.item("thaumacont_gadgets:crystal_capsule"))));
        d.display.add(WGData.map("key", "thaumacont_gadgets:crystal_capsule", "class", "modern", "data", WGData.map(
                "kind", "crucible", "research", "thaumacont_gadgets:CRYSTALCAPSULE",
                "catalyst", WGData.stack("minecraft:bucket"), "output", WGData.stack("thaumacont_gadgets:crystal_capsule"),
                "aspects", WGData.map("vacuos", 2, "vitreus", 4))));
        // CRYSTALCAPSULE needs GEMCUTTING, named with its namespace, and is flagged isSecondary.
        research.add(WGData.research("CRYSTALCAPSULE", "crystal_capsule", 2, -2, 2,
                Map.of("vitreus", 3, "ordo", 2, "vacuos", 4), List.of("thaumacont_gadgets:GEMCUTTING"), WGData.map("isSecondary", true), 2));
        pages.add(WGData.map("key", "thaumacont_gadgets:CRYSTALCAPSULE", "pages", List.of(
                WGData.text("CRYSTALCAPSULE.1"), WGData.recipe("CRUCIBLE_CRAFTING", "crystal_capsule"))));

        // Override on gem_cut: the oval model applies once the predicate reaches 1. A value of 0
        // shows the point texture, and 1 or more shows the oval.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/infused_gem.json", WGData.map(
                "parent", "minecraft:item/generated", "textures", WGData.map("layer0", "thaumacont_gadgets:items/infusedgem_point"),
                "overrides", List.of(WGData.map("predicate", WGData.map("thaumacont_gadgets:gem_cut", 1),
                        "model", "thaumacont_gadgets:item/infused_gem_oval")))));
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/infused_gem_oval.json", WGData.map(
                "parent", "minecraft:item/generated", "textures", WGData.map("layer0", "thaumacont_gadgets:items/infusedgem_oval"))));

        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/cutting_tools.json", WGData.map(
                "parent", "minecraft:item/generated", "textures", WGData.map("layer0", "thaumacont_gadgets:items/mat_cuttingtools"))));
        jobs.add(d.save(c, "assets/thaumacont_gadgets/blockstates/cutting_table.json", WGData.map(
                "variants", WGData.map("", WGData.map("model", "thaumacont_gadgets:block/cutting_table")))));
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/block/cutting_table.json", WGData.map(
                "textures", WGData.map("particle", "minecraft:block/oak_planks"))));
        // builtin/entity leaves the drawing to code; the display block only places it. It is
        // scaled to 0.625 in the GUI, 0.25 on the ground and 0.5 in frames, with a rotation for
        // each hand.
        jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/cutting_table.json", WGData.map(
                "parent", "builtin/entity", "textures", WGData.map("particle", "minecraft:block/oak_planks"),
                "display", WGData.map("gui", WGData.map("rotation", List.of(30, 225, 0), "scale", List.of(0.625, 0.625, 0.625)),
                        "ground", WGData.map("translation", List.of(0, 3, 0), "scale", List.of(0.25, 0.25, 0.25)),
                        "fixed", WGData.map("scale", List.of(0.5, 0.5, 0.5)),
                        "thirdperson_righthand", WGData.map("rotation", List.of(75, 45, 0),
                                "translation", List.of(0, 2.5, 0), "scale", List.of(0.375, 0.375, 0.375)),
                        "firstperson_righthand", WGData.map("rotation", List.of(0, 45, 0), "scale", List.of(0.4, 0.4, 0.4))))));
        // One roll with one entry, so the table drops itself whenever this loot table is used.
        jobs.add(d.save(c, "data/thaumacont_gadgets/loot_tables/blocks/cutting_table.json", WGData.map(
                "type", "minecraft:block", "pools", List.of(WGData.map("rolls", 1, "entries", List.of(
                        WGData.map("type", "minecraft:item", "name", "thaumacont_gadgets:cutting_table")))))));
        // Shaped two-row recipe: a quartz gem, flint and an iron ingot over three wooden rods. The
        // gem, ingot and rods are matched by tag.
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/cutting_tools.json", WGData.map(
                "type", "minecraft:crafting_shaped", "pattern", List.of("QFI", "SSS"),
                "key", WGData.map("Q", WGData.map("tag", "forge:gems/quartz"), "F", WGData.item("minecraft:flint"),
                        "I", WGData.map("tag", "forge:ingots/iron"), "S", WGData.map("tag", "forge:rods/wooden")),
                "result", WGData.item("thaumacont_gadgets:cutting_tools"))));
        // Shows that recipe as a 3 by 2 grid read row by row, with one concrete item for each tag:
        // quartz, flint, iron_ingot, then three sticks.
        d.display.add(WGData.map("key", "thaumacont_gadgets:cutting_tools", "class", "modern", "data", WGData.map(
                "kind", "crafting_shaped", "width", 3, "height", 2, "output", WGData.stack("thaumacont_gadgets:cutting_tools"),
                "ingredients", WGData.sequence(List.of(WGData.stack("minecraft:quartz"), WGData.stack("minecraft:flint"),
                        WGData.stack("minecraft:iron_ingot"), WGData.stack("minecraft:stick"), WGData.stack("minecraft:stick"), WGData.stack("minecraft:stick"))))));
        // Compound entry for the cutting table: an empty aspects node, the literals 1, 2 and 1,
        // then the cutting tools and the thaumacontinuum table as stacks, passed through as
        // written.
        d.display.add(WGData.map("key", "thaumacont_gadgets:cutting_table", "class", "modern", "data", WGData.map(
                "kind", "compound", "structure", WGData.sequence(List.of(WGData.map("kind", "aspects", "aspects", WGData.map()),
                        WGData.map("kind", "literal", "value", 1), WGData.map("kind", "literal", "value", 2), WGData.map("kind", "literal", "value", 1),
                        WGData.sequence(List.of(WGData.stack("thaumacont_gadgets:cutting_tools"), WGData.stack("thaumacontinuum:table"))))))));
        // GEMCUTTING has no prerequisites, and CRYSTALCAPSULE above depends on it.
        research.add(WGData.research("GEMCUTTING", "cutting_table", 1, -2, 2,
                Map.of("vitreus", 1, "ordo", 1, "praecantatio", 1, "fabrico", 1), List.of(), WGData.map(), 11));
        // The list is mutable because the enchantment loop below appends to it. It ends as
        // GEMCUTTING.1, the two crafting recipes, GEMCUTTING.2 to .7, then the two enchantment
        // pages.
        ArrayList<Object> p = new ArrayList<>();
        p.add(WGData.text("GEMCUTTING.1"));
        p.add(WGData.recipe("NORMAL_CRAFTING", "cutting_tools"));
        p.add(WGData.recipe("COMPOUND_CRAFTING", "cutting_table"));
        for (int i = 2; i <= 7; i++) p.add(WGData.text("GEMCUTTING." + i));

        // For gemstone_potency the third aspect is potentia and the second component an amethyst
        // shard; for gemstone_brittle they are perditio and flint. Both cost 16 each of
        // praecantatio, vitreus and that third aspect, with instability 4 and base_xp 5, and both
        // also take a diamond and salis mundus.
        for (String enchant : List.of("gemstone_potency", "gemstone_brittle")) {
            jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/enchant_" + enchant + ".json", WGData.map(
                    "type", "thaumacontinuum:infusion", "research", "thaumacont_gadgets:GEMCUTTING",
                    "enchantment", "thaumacont_gadgets:" + enchant, "instability", 4, "base_xp", 5,
                    "aspects", WGData.map("praecantatio", 16, "vitreus", 16, enchant.equals("gemstone_potency") ? "potentia" : "perditio", 16),
                    "components", List.of(WGData.map("ingredient", WGData.item("minecraft:diamond")),
                            WGData.map("ingredient", WGData.item(enchant.equals("gemstone_potency") ? "minecraft:amethyst_shard" : "minecraft:flint")),
                            WGData.map("ingredient", WGData.item("thaumacontinuum:salis_mundus"))))));
            // The page name matches the enchant_ file name saved just above.
            p.add(WGData.recipe("INFUSION_ENCHANTMENT", "enchant_" + enchant));
        }
        pages.add(WGData.map("key", "thaumacont_gadgets:GEMCUTTING", "pages", p));
    }
}
