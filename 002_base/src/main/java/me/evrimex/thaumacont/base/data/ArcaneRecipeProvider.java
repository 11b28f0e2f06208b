/*
 * Generates the mod's arcane-crafting recipe JSON files for a data pack. The entry method builds
 * each recipe as a Gson tree, mostly through the shaped and shapeless helpers, and passes it with
 * the cache to save. save resolves a file under thaumacontinuum/recipes/arcane and returns the
 * future from DataProvider.m_253162_. Two recipes, jar label and armor dye, are handed to
 * m_253162_ directly with their own paths. Every future goes into one list, and the list is joined
 * into a single future that finishes only after all writes have.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.WandParts;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class ArcaneRecipeProvider implements DataProvider {
    /**
     * Root for every path this provider resolves. Each write asks it for the DATA_PACK target and
     * resolves a relative recipe path against that location.
     */
    private final PackOutput output;

    public ArcaneRecipeProvider(PackOutput output) { this.output = output; }

    /**
     * Builds every recipe in sequence and starts each write as soon as it is built. It collects
     * the futures rather than waiting on them one by one. The order of the calls does not matter
     * to the result, because each recipe goes to its own path. Two recipes given the same name
     * would resolve to the same file.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        // The jar-label recipe has its own type with a source item and a source_amount of 8, and
        // it has no research, pattern or vis. It is saved directly under thaumacontinuum/recipes,
        // outside the arcane folder that save uses.
        JsonObject labelRecipe = new JsonObject();
        labelRecipe.addProperty("type", "thaumacontinuum:jar_label");
        labelRecipe.addProperty("source_amount", 8);
        JsonObject labelIngredient = new JsonObject();
        labelIngredient.addProperty("item", "thaumacontinuum:jar_label");
        labelRecipe.add("label", labelIngredient);
        // deepCopy gives result its own tree instead of a second reference to the label object, so
        // a later change to one entry cannot show up in the other.
        labelRecipe.add("result", labelIngredient.deepCopy());
        JsonObject sourceIngredient = new JsonObject();
        sourceIngredient.addProperty("item", "thaumacontinuum:essentia_phial");
        labelRecipe.add("source", sourceIngredient);
        writes.add(DataProvider.m_253162_(cache, labelRecipe,
                output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/recipes/jar_label_aspect.json")));
        // Every key letter in the Map.of ingredients must appear in the pattern rows, and spaces
        // mark empty cells. Map.of rejects duplicate or null keys by throwing when the map is
        // built. It also has no fixed iteration order, so keys and vis entries may be written in a
        // different order from one run to the next.
        writes.add(save(cache, "alchemy_centrifuge", shaped("CENTRIFUGE", "alchemy_centrifuge", 1, new String[]{" T ", "ACP", " T "}, Map.of(
                "T", "thaumacontinuum:essentia_tube", "A", "thaumacontinuum:alembic",
                "C", "thaumacontinuum:alchemical_construct", "P", "minecraft:piston"), Map.of(
                "aqua", 5, "ordo", 5, "perditio", 5))));
        writes.add(save(cache, "essentia_crystallizer", shaped("ESSENTIACRYSTAL", "essentia_crystallizer", 1, new String[]{"IDI", "QCQ", "WTW"}, Map.of(
                "I", "#forge:ingots/iron", "D", "minecraft:dispenser", "Q", "thaumacontinuum:balanced_shard",
                "C", "thaumacontinuum:alchemical_construct", "W", "#minecraft:planks", "T", "thaumacontinuum:essentia_tube"), Map.of(
                "aqua", 5, "terra", 15, "ordo", 5))));
        writes.add(save(cache, "bone_bow", shaped("BONEBOW", "bone_bow", 1, new String[]{"SB ", "SEB", "SB "}, Map.of(
                "S", "minecraft:string", "B", "minecraft:bone", "E", "thaumacontinuum:entropy_shard"), Map.of(
                "aer", 16, "perditio", 32))));
        // The aspect for each arrow is chosen by position only. ShardType.values()[element] is
        // paired with arrowAspects[element], so the loop depends on ShardType having at least six
        // constants in a matching order. For example, element 0 gives the first constant's
        // material name, an eight-arrow result, and a cost of aer 8.
        String[] arrowAspects = {"aer", "ignis", "aqua", "terra", "ordo", "perditio"};
        for (int element = 0; element < 6; element++) {
            // material() supplies both the file and result name suffix and the shard item id, so
            // primal_arrow_<name> needs thaumacontinuum:<name>_shard to exist.
            String name = ShardType.values()[element].material();
            writes.add(save(cache, "primal_arrow_" + name, shaped("PRIMALARROW", "primal_arrow_" + name, 8, new String[]{"AAA", "ASA", "AAA"}, Map.of(
                    "A", "minecraft:arrow", "S", "thaumacontinuum:" + name + "_shard"), Map.of(arrowAspects[element], 8))));
        }
        writes.add(save(cache, "hungry_chest", shaped("HUNGRYCHEST", "hungry_chest", 1, new String[]{"WTW", "W W", "WWW"}, Map.of(
                "W", "#minecraft:planks", "T", "minecraft:oak_trapdoor"), Map.of(
                "aer", 5, "ordo", 3, "perditio", 3))));
        writes.add(save(cache, "golem_fetter", shaped("GOLEMFETTER", "golem_fetter", 1, new String[]{"SSS", "IRI", "BBB"}, Map.of(
                "S", "thaumacontinuum:arcane_stone", "I", "minecraft:iron_ingot",
                "R", "minecraft:redstone_block", "B", "thaumacontinuum:arcane_stone_bricks"), Map.of(
                "terra", 5, "ordo", 5))));
        writes.add(save(cache, "golem_bell", shaped("GOLEMBELL", "golem_bell", 1, new String[]{" QQ", " QQ", "S  "}, Map.of(
                "S", "#forge:rods/wooden", "Q", "minecraft:quartz"), Map.of("ordo", 5))));
        writes.add(save(cache, "golem_core_blank", shaped("COREGATHER", "golem_core_blank", 1, new String[]{" C ", "CNC", " C "}, Map.of(
                "C", "minecraft:brick", "N", "thaumacontinuum:nitor"), Map.of(
                "ordo", 5, "ignis", 5))));
        // undamaged wraps the finished shaped recipe and adds an undamaged array that lists the
        // two golden tools. The same ids are also used as pattern keys A and P.
        writes.add(save(cache, "deconstruction_table", undamaged(shaped("DECONSTRUCTOR", "deconstruction_table", 1, new String[]{" S ", "ATP"}, Map.of(
                "S", "thaumacontinuum:thaumometer", "T", "thaumacontinuum:table",
                "A", "minecraft:golden_axe", "P", "minecraft:golden_pickaxe"), Map.of("perditio", 20)),
                "minecraft:golden_axe", "minecraft:golden_pickaxe")));
        writes.add(save(cache, "flux_scrubber", shaped("FLUXSCRUB", "flux_scrubber", 1, new String[]{" B ", "GOG", "STS"}, Map.of(
                "B", "thaumacontinuum:bellows", "G", "minecraft:iron_bars", "O", "thaumacontinuum:vis_filter",
                "T", "thaumacontinuum:essentia_tube", "S", "thaumacontinuum:arcane_stone_bricks"),
                Map.of("aqua", 16, "ordo", 16, "aer", 8))));
        writes.add(save(cache, "arcane_spa", shaped("ARCANESPA", "arcane_spa", 1, new String[]{"QIQ", "SJS", "SPS"}, Map.of(
                "Q", "minecraft:quartz_block", "I", "minecraft:iron_bars", "S", "thaumacontinuum:arcane_stone",
                "J", "thaumacontinuum:essentia_jar", "P", "minecraft:piston"),
                Map.of("aqua", 16, "ordo", 8, "terra", 4))));
        // The two paving stones share the same two-row layout and yield 4 each. They differ only
        // in the shard pair and in the matching vis.
        writes.add(save(cache, "travel_paving_stone", shaped("PAVETRAVEL", "travel_paving_stone", 4, new String[]{"SAS", "SBS"}, Map.of(
                "S", "thaumacontinuum:arcane_stone_bricks", "A", "thaumacontinuum:air_shard",
                "B", "thaumacontinuum:earth_shard"), Map.of("terra", 10, "aer", 10))));
        writes.add(save(cache, "warding_paving_stone", shaped("PAVEWARD", "warding_paving_stone", 4, new String[]{"SAS", "SBS"}, Map.of(
                "S", "thaumacontinuum:arcane_stone_bricks", "A", "thaumacontinuum:fire_shard",
                "B", "thaumacontinuum:order_shard"), Map.of("ignis", 10, "ordo", 10))));
        // elements and aspects are parallel arrays, so index i pairs a shard name with its vis
        // aspect. For example, i = 2 gives research UPGRADEFIRE, result golem_upgrade_fire, centre
        // ingredient thaumacontinuum:fire_shard, and a cost of ignis 10. The two arrays must stay
        // the same length and in the same order.
        String[] elements = {"air", "earth", "fire", "water", "order", "entropy"};
        String[] aspects = {"aer", "terra", "ignis", "aqua", "ordo", "perditio"};
        for (int i = 0; i < elements.length; i++) {
            // Locale.ROOT keeps the upper-casing independent of the JVM's default locale. Under a
            // Turkish locale, for example, the i in fire would otherwise become a dotted capital,
            // which would change the research id.
            writes.add(save(cache, "golem_upgrade_" + elements[i], shaped("UPGRADE" + elements[i].toUpperCase(Locale.ROOT),
                    "golem_upgrade_" + elements[i], 1, new String[]{"NNN", "NCN", "NNN"},
                    Map.of("N", "minecraft:gold_nugget", "C", "thaumacontinuum:" + elements[i] + "_shard"),
                    Map.of(aspects[i], 10))));
        }
        // Single-row and two-row patterns such as the glasses and bowtie are written as given.
        // shaped stores rows exactly and does not pad them to three.
        writes.add(save(cache, "golem_decoration_hat", shaped("TINYHAT", "golem_decoration_hat", 1, new String[]{" C ", " G ", "CCC"},
                Map.of("C", "minecraft:black_wool", "G", "minecraft:gold_ingot"), Map.of("ordo", 8, "ignis", 8))));
        writes.add(save(cache, "golem_decoration_fez", shaped("TINYFEZ", "golem_decoration_fez", 1, new String[]{"CCS", "CCS", "  S"},
                Map.of("C", "minecraft:red_wool", "S", "minecraft:string"), Map.of("aqua", 4, "terra", 4))));
        writes.add(save(cache, "golem_decoration_bowtie", shaped("TINYBOWTIE", "golem_decoration_bowtie", 1, new String[]{"CSC", "C C"},
                Map.of("C", "minecraft:black_wool", "S", "minecraft:string"), Map.of("aer", 4, "ordo", 4))));
        writes.add(save(cache, "golem_decoration_glasses", shaped("TINYGLASSES", "golem_decoration_glasses", 1, new String[]{"GIG"},
                Map.of("G", "minecraft:glass", "I", "minecraft:iron_ingot"), Map.of("aer", 4, "aqua", 4))));
        writes.add(save(cache, "golem_decoration_dart", shaped("TINYDART", "golem_decoration_dart", 1, new String[]{"AIA", "ADA", "AIA"},
                Map.of("A", "minecraft:arrow", "I", "minecraft:iron_ingot", "D", "minecraft:dispenser"), Map.of("aer", 4, "ignis", 4))));
        writes.add(save(cache, "golem_decoration_visor", shaped("TINYVISOR", "golem_decoration_visor", 1, new String[]{"IHI"},
                Map.of("I", "minecraft:iron_ingot", "H", "minecraft:iron_helmet"), Map.of("terra", 4, "aqua", 4))));
        writes.add(save(cache, "golem_decoration_armor", shaped("TINYARMOR", "golem_decoration_armor", 1, new String[]{"I I", "IAI"},
                Map.of("I", "minecraft:iron_ingot", "A", "minecraft:iron_chestplate"), Map.of("terra", 8))));
        writes.add(save(cache, "golem_decoration_mace", shaped("TINYHAMMER", "golem_decoration_mace", 1, new String[]{"III", "III", " I "},
                Map.of("I", "minecraft:iron_ingot"), Map.of("terra", 4, "ignis", 4))));
        writes.add(save(cache, "arcane_bore_base", shaped("ARCANEBORE", "arcane_bore_base", 1, new String[]{"WIW", "IDI", "WIW"}, Map.of(
                "W", "thaumacontinuum:greatwood_planks", "I", "minecraft:iron_ingot", "D", "minecraft:dispenser"), Map.of(
                "aer", 10, "ordo", 10))));
        writes.add(save(cache, "arcane_lamp", shaped("ARCANELAMP", "arcane_lamp", 1, new String[]{" S ", "IAI", " N "}, Map.of(
                "S", "minecraft:daylight_detector", "I", "minecraft:iron_ingot",
                "A", "thaumacontinuum:amber_block", "N", "thaumacontinuum:nitor"), Map.of(
                "ignis", 8, "aer", 8, "aqua", 4, "perditio", 4))));
        writes.add(save(cache, "levitator", shaped("LEVITATOR", "levitator", 1, new String[]{"WEW", "BNB", "WAW"}, Map.of(
                "W", "thaumacontinuum:greatwood_planks", "E", "thaumacontinuum:earth_shard",
                "A", "thaumacontinuum:air_shard", "N", "thaumacontinuum:nitor", "B", "minecraft:iron_ingot"), Map.of(
                "aer", 10, "terra", 5))));
        writes.add(save(cache, "arcane_ear", shaped("ARCANEEAR", "arcane_ear", 1, new String[]{"GIG", "GBG", "WRW"}, Map.of(
                "W", "thaumacontinuum:greatwood_planks", "G", "minecraft:gold_ingot", "I", "minecraft:iron_ingot",
                "B", "thaumacontinuum:zombie_brain", "R", "minecraft:redstone"), Map.of(
                "aer", 10, "ordo", 10))));
        writes.add(save(cache, "arcane_door", shaped("WARDEDARCANA", "arcane_door", 1, new String[]{"TDT", "DBD", "TDT"}, Map.of(
                "B", "thaumacontinuum:zombie_brain", "T", "#forge:ingots/thaumium", "D", "thaumacontinuum:greatwood_planks"), Map.of(
                "aqua", 20, "ordo", 10, "terra", 10, "ignis", 5))));
        // The iron key refers to the nugget tag, and the leading # makes shaped write it as a tag.
        // The gold key names the gold_nugget item directly. Both yield 2 keys with the same vis,
        // and only the gold one gets the requires_warded_stone flag after shaped returns.
        for (String metal : List.of("iron", "gold")) {
            JsonObject recipe = shaped("WARDEDARCANA", metal + "_key", 2, new String[]{"NNI", "N  "}, Map.of(
                    "N", metal.equals("iron") ? "#forge:nuggets/iron" : "minecraft:gold_nugget",
                    "I", "minecraft:" + metal + "_ingot"), Map.of("aqua", 5, "ordo", 5));
            if (metal.equals("gold")) recipe.addProperty("requires_warded_stone", true);
            writes.add(save(cache, metal + "_key", recipe));
        }
        JsonObject pressurePlate = shaped("WARDEDARCANA", "arcane_pressure_plate", 1, new String[]{" B ", "TDT"}, Map.of(
                "B", "thaumacontinuum:zombie_brain", "T", "#forge:ingots/thaumium",
                "D", "thaumacontinuum:greatwood_planks"), Map.of("aqua", 20, "ordo", 10, "terra", 10, "ignis", 5));
        // The flag is added to the tree that shaped returned before it is saved. That is why this
        // recipe is built into a local variable and not passed inline.
        pressurePlate.addProperty("requires_warded_stone", true);
        writes.add(save(cache, "arcane_pressure_plate", pressurePlate));
        writes.add(save(cache, "warded_glass", shaped("WARDEDARCANA", "warded_glass", 8, new String[]{"GGG", "WBW", "GGG"}, Map.of(
                "G", "minecraft:glass", "W", "thaumacontinuum:greatwood_planks",
                "B", "thaumacontinuum:zombie_brain"), Map.of(
                "aqua", 5, "ordo", 10, "terra", 5, "ignis", 5))));
        // The output count is 4, so one craft of this layout uses four alchemical constructs and
        // yields four advanced ones.
        writes.add(save(cache, "advanced_alchemical_construct", shaped("ADVALCHEMYFURNACE", "advanced_alchemical_construct", 4,
                new String[]{"VAV", "APA", "VAV"}, Map.of(
                "V", "thaumacontinuum:void_ingot", "A", "thaumacontinuum:alchemical_construct",
                "P", "thaumacontinuum:primordial_pearl"), Map.of(
                "aqua", 10, "ordo", 30, "terra", 10))));
        writes.add(save(cache, "alchemical_construct", shaped("DISTILESSENTIA", "alchemical_construct", 1,
                new String[]{"VTF", "TWT", "FTV"}, Map.of(
                "V", "thaumacontinuum:essentia_valve", "T", "thaumacontinuum:essentia_tube",
                "W", "thaumacontinuum:greatwood_planks", "F", "thaumacontinuum:vis_filter"), Map.of(
                "aqua", 5, "ordo", 5))));
        writes.add(save(cache, "mnemonic_matrix", shaped("THAUMATORIUM", "mnemonic_matrix", 1,
                new String[]{"IAI", "ABA", "IAI"}, Map.of(
                "I", "minecraft:iron_ingot", "A", "thaumacontinuum:amber",
                "B", "thaumacontinuum:zombie_brain"), Map.of(
                "ignis", 5, "aqua", 5, "ordo", 5))));
        // Only the mod's own staff rods are taken, and PRIMAL_STAFF is skipped. Each remaining rod is crafted
        // from two wand rods of the same material plus a primal charm, and its ordo cost is the
        // rod's own craftCost.
        for (WandParts.Rod rod : WandParts.Rod.OWN) {
            if (!rod.staff() || rod == WandParts.Rod.PRIMAL_STAFF) continue;
            // The last six characters of the tag are removed to get the material. The tag must
            // therefore be at least six characters long, or substring throws. For example, a tag
            // of silverwood_staff would give silverwood, with result staff_rod_silverwood and
            // ingredient thaumacontinuum:wand_rod_silverwood.
            String material = rod.tag.substring(0, rod.tag.length() - 6);
            writes.add(save(cache, "staff_rod_" + material, shaped("ROD_" + rod.tag, "staff_rod_" + material, 1,
                    new String[]{"  S", " G ", "G  "}, Map.of(
                    "S", "thaumacontinuum:primal_charm", "G", "thaumacontinuum:wand_rod_" + material), Map.of(
                    "ordo", rod.craftCost))));
        }
        writes.add(save(cache, "vis_filter", shaped("DISTILESSENTIA", "vis_filter", 2, new String[]{"GWG"}, Map.of(
                "G", "minecraft:gold_ingot", "W", "thaumacontinuum:silverwood_planks"), Map.of(
                "ordo", 5, "aqua", 5))));
        // The research id here is written out as ROD_greatwood instead of being built from a tag.
        // The perditio cost is read from the GREATWOOD rod constant, so changing that constant
        // changes this recipe.
        writes.add(save(cache, "wand_rod_greatwood", shaped("ROD_greatwood", "wand_rod_greatwood", 1, new String[]{" G", "G "}, Map.of(
                "G", "thaumacontinuum:greatwood_log"), Map.of("perditio", WandParts.Rod.GREATWOOD.craftCost))));
        writes.add(save(cache, "essentia_resonator", shaped("TUBES", "essentia_resonator", 1, new String[]{"I I", "INI", " S "}, Map.of(
                "I", "minecraft:iron_ingot", "N", "minecraft:quartz", "S", "#forge:rods/wooden"), Map.of("aqua", 5, "aer", 5))));
        writes.add(save(cache, "essentia_tube", shaped("TUBES", "essentia_tube", 8, new String[]{" Q ", "IGI", " B "}, Map.of(
                "Q", "thaumacontinuum:quicksilver_drop", "I", "minecraft:iron_ingot", "G", "minecraft:glass", "B", "minecraft:gold_nugget"), Map.of("aqua", 5, "ordo", 5))));
        // shapeless results carry no count field, so the recipe states only the item. Tag and item
        // inputs are told apart by the same leading # rule that shaped uses.
        writes.add(save(cache, "mirrored_glass", shapeless("BASICARTIFACE", "mirrored_glass",
                new String[]{"#forge:quicksilver", "#forge:glass_panes/colorless"}, Map.of("ignis", 10, "terra", 10))));
        writes.add(save(cache, "essentia_valve", shapeless("TUBES", "essentia_valve",
                new String[]{"thaumacontinuum:essentia_tube", "minecraft:lever"}, Map.of("aqua", 5, "ordo", 5))));
        writes.add(save(cache, "essentia_filter", shapeless("TUBEFILTER", "essentia_filter",
                new String[]{"thaumacontinuum:essentia_tube", "thaumacontinuum:vis_filter"}, Map.of("aqua", 5, "ordo", 16))));
        writes.add(save(cache, "essentia_restrictor", shapeless("TUBEFILTER", "essentia_restrictor",
                new String[]{"thaumacontinuum:essentia_tube", "#forge:stone"}, Map.of("aqua", 5, "terra", 16))));
        writes.add(save(cache, "essentia_oneway", shapeless("TUBEFILTER", "essentia_oneway",
                new String[]{"thaumacontinuum:essentia_tube", "#forge:dyes/blue"}, Map.of("aqua", 5, "ordo", 8, "perditio", 8))));
        // The restrictor used here is itself produced by the shapeless recipe above, so the buffer
        // sits one step further down that chain.
        writes.add(save(cache, "essentia_buffer", shaped("CENTRIFUGE", "essentia_buffer", 1, new String[]{"PVP", "T T", "PRP"}, Map.of(
                "P", "thaumacontinuum:empty_phial", "T", "thaumacontinuum:essentia_tube",
                "V", "thaumacontinuum:essentia_valve", "R", "thaumacontinuum:essentia_restrictor"), Map.of("aqua", 5, "ordo", 5))));
        writes.add(save(cache, "alchemy_furnace", shaped("DISTILESSENTIA", "alchemy_furnace", 1, new String[]{"SCS", "SFS", "SSS"}, Map.of(
                "S", "thaumacontinuum:arcane_stone", "C", "thaumacontinuum:crucible", "F", "minecraft:furnace"), Map.of("ignis", 5, "aqua", 5))));
        writes.add(save(cache, "alembic", shaped("DISTILESSENTIA", "alembic", 1, new String[]{"FIG", "IBI", "I I"}, Map.of(
                "F", "thaumacontinuum:vis_filter", "I", "minecraft:iron_ingot", "G", "minecraft:gold_ingot", "B", "minecraft:bucket"), Map.of("aer", 5, "aqua", 5))));
        writes.add(save(cache, "essentia_jar", shaped("DISTILESSENTIA", "essentia_jar", 1, new String[]{"GWG", "G G", "GGG"}, Map.of(
                "G", "minecraft:glass_pane", "W", "#minecraft:wooden_slabs"), Map.of("aqua", 1))));
        writes.add(save(cache, "void_jar", shaped("JARVOID", "void_jar", 1, new String[]{"O", "J", "P"}, Map.of(
                "O", "minecraft:obsidian", "J", "thaumacontinuum:essentia_jar", "P", "minecraft:blaze_powder"), Map.of("aqua", 5, "perditio", 15))));
        // The shard ingredient is a tag, so any item in thaumacontinuum:shards fills each B cell,
        // and the cells need not all hold the same shard.
        writes.add(save(cache, "infusion_matrix", shaped("INFUSION", "infusion_matrix", 1, new String[]{"SBS", "BEB", "SBS"}, Map.of(
                "S", "thaumacontinuum:arcane_stone", "B", "#thaumacontinuum:shards", "E", "minecraft:ender_pearl"), Map.of("ordo", 40))));
        writes.add(save(cache, "arcane_pedestal", shaped("INFUSION", "arcane_pedestal", 2, new String[]{"SSS", " S ", "SSS"}, Map.of(
                "S", "thaumacontinuum:arcane_stone"), Map.of("aer", 5))));
        writes.add(save(cache, "focus_primal", shaped("FOCUSPRIMAL", "focus_primal", 1, new String[]{"CQC", "Q#Q", "CQC"}, Map.of(
                "C", "minecraft:diamond", "Q", "minecraft:quartz", "#", "thaumacontinuum:primal_charm"), Map.of(
                "aer", 25, "terra", 25, "ignis", 25, "aqua", 25, "ordo", 25, "perditio", 25))));
        writes.add(save(cache, "bellows", shaped("BELLOWS", "bellows", 1, new String[]{"WW ", "LCI", "WW "}, Map.of(
                "W", "#minecraft:planks", "L", "minecraft:leather",
                "C", "thaumacontinuum:air_shard", "I", "minecraft:iron_ingot"), Map.of("aer", 10, "ordo", 5))));
        writes.add(save(cache, "enchanted_fabric", shaped("ENCHFABRIC", "enchanted_fabric", 1, new String[]{" S ", "SCS", " S "}, Map.of(
                "S", "minecraft:string", "C", "#minecraft:wool"), Map.of(
                "aer", 1, "terra", 1, "ignis", 1, "aqua", 1, "ordo", 1, "perditio", 1))));
        writes.add(save(cache, "robe_chest", shaped("ENCHFABRIC", "robe_chest", 1, new String[]{"I I", "III", "III"}, Map.of(
                "I", "thaumacontinuum:enchanted_fabric"), Map.of("aer", 5))));
        writes.add(save(cache, "robe_legs", shaped("ENCHFABRIC", "robe_legs", 1, new String[]{"III", "I I", "I I"}, Map.of(
                "I", "thaumacontinuum:enchanted_fabric"), Map.of("aqua", 5))));
        writes.add(save(cache, "robe_boots", shaped("ENCHFABRIC", "robe_boots", 1, new String[]{"I I", "I I"}, Map.of(
                "I", "thaumacontinuum:enchanted_fabric"), Map.of("terra", 3))));
        // The dye recipe holds only a type and a category, with no ingredients or cost. Its path
        // places it in the minecraft namespace under the id armor_dye, not in
        // thaumacontinuum/recipes/arcane.
        JsonObject dye = new JsonObject();
        dye.addProperty("type", "thaumacontinuum:armor_dye");
        dye.addProperty("category", "equipment");
        writes.add(DataProvider.m_253162_(cache, dye,
                output.m_247566_(PackOutput.Target.DATA_PACK).resolve("minecraft/recipes/armor_dye.json")));
        writes.add(save(cache, "goggles", shaped("GOGGLES", "goggles", 1, new String[]{"LGL", "L L", "TGT"}, Map.of(
                "L", "minecraft:leather", "G", "minecraft:gold_ingot",
                "T", "thaumacontinuum:thaumometer"), Map.of(
                "aer", 5, "ignis", 5, "aqua", 5, "terra", 5,
                "ordo", 3, "perditio", 3))));
        writes.add(save(cache, "focus_trade", shaped("FOCUSTRADE", "focus_trade", 1, new String[]{"CQC", "Q#Q", "CQC"}, Map.of(
                "C", "thaumacontinuum:balanced_shard", "Q", "minecraft:quartz", "#", "thaumacontinuum:quicksilver"), Map.of(
                "ordo", 15, "perditio", 15, "terra", 10))));
        writes.add(save(cache, "focus_excavation", shaped("FOCUSEXCAVATION", "focus_excavation", 1, new String[]{"CQC", "Q#Q", "CQC"}, Map.of(
                "C", "thaumacontinuum:earth_shard", "Q", "minecraft:quartz", "#", "#forge:gems/emerald"), Map.of(
                "terra", 20, "perditio", 5, "ordo", 5))));
        writes.add(save(cache, "focus_fire", shaped("FOCUSFIRE", "focus_fire", 1, new String[]{"CQC", "Q#Q", "CQC"}, Map.of(
                "C", "thaumacontinuum:fire_shard", "Q", "minecraft:quartz", "#", "minecraft:fire_charge"), Map.of(
                "ignis", 20, "perditio", 10))));
        writes.add(save(cache, "focus_frost", shaped("FOCUSFROST", "focus_frost", 1, new String[]{"CQC", "Q#Q", "CQC"}, Map.of(
                "C", "thaumacontinuum:water_shard", "Q", "minecraft:quartz", "#", "minecraft:diamond"), Map.of(
                "aqua", 10, "ordo", 10, "perditio", 10))));
        writes.add(save(cache, "node_stabilizer", shaped("NODESTABILIZER", "node_stabilizer", 1, new String[]{" G ", "QPQ", "SNS"}, Map.of(
                "G", "minecraft:gold_ingot", "Q", "minecraft:quartz_block", "P", "minecraft:piston",
                "S", "thaumacontinuum:arcane_stone_bricks", "N", "thaumacontinuum:nitor"), Map.of(
                "aqua", 32, "terra", 32, "ordo", 32))));
        writes.add(save(cache, "node_converter", shaped("VISPOWER", "node_converter", 1, new String[]{"RCR", "ISI", "RAR"}, Map.of(
                "R", "minecraft:redstone_block", "C", "minecraft:comparator", "I", "minecraft:iron_ingot",
                "S", "thaumacontinuum:node_stabilizer", "A", "thaumacontinuum:nitor"), Map.of(
                "ignis", 32, "aer", 32, "perditio", 32))));
        writes.add(save(cache, "vis_relay", shaped("VISPOWER", "vis_relay", 2, new String[]{" I ", "ISI", " I "}, Map.of(
                "I", "minecraft:iron_ingot", "S", "thaumacontinuum:balanced_shard"), Map.of("ignis", 8, "ordo", 8))));
        writes.add(save(cache, "workbench_charger", shaped("VISCHARGERELAY", "workbench_charger", 1, new String[]{" R ", "W W", "I I"}, Map.of(
                "R", "thaumacontinuum:vis_relay", "W", "thaumacontinuum:wand_rod_greatwood",
                "I", "minecraft:iron_ingot"), Map.of("ignis", 16, "ordo", 16, "aer", 16))));
        writes.add(save(cache, "focal_manipulator", shaped("FOCALMANIPULATION", "focal_manipulator", 1, new String[]{"IQI", "SPS", "GTG"}, Map.of(
                "I", "minecraft:iron_ingot", "Q", "thaumacontinuum:arcane_stone_slab",
                "S", "thaumacontinuum:arcane_stone", "P", "thaumacontinuum:primal_charm",
                "G", "minecraft:gold_ingot", "T", "thaumacontinuum:table"), Map.of(
                "aer", 32, "ignis", 32, "aqua", 32, "terra", 32,
                "ordo", 32, "perditio", 32))));
        // This yields 9 arcane stone per craft. Both ingredients are tags, so any stone and any
        // item in the shards tag are accepted.
        writes.add(save(cache, "arcane_stone", shaped("ARCANESTONE", "arcane_stone", 9, new String[]{"SSS", "SCS", "SSS"}, Map.of(
                "S", "#forge:stone", "C", "#thaumacontinuum:shards"), Map.of("terra", 1, "ignis", 1))));
        // The shock focus is built by hand instead of through shaped. Every key is written as an
        // item, the result has no count, and each listed aspect costs 10. The C cell takes the id
        // that ShardType.AIR reports.
        JsonObject shock = new JsonObject();
        shock.addProperty("type", "thaumacontinuum:arcane");
        shock.addProperty("research", "FOCUSSHOCK");
        JsonArray shockPattern = new JsonArray();
        for (String line : new String[]{"CQC", "Q#Q", "CQC"}) shockPattern.add(line);
        shock.add("pattern", shockPattern);
        JsonObject shockKeys = new JsonObject();
        Map.of("C", ShardType.AIR.id(), "Q", "minecraft:quartz", "#", "minecraft:potato").forEach((key, item) -> {
            JsonObject ingredient = new JsonObject();
            ingredient.addProperty("item", item);
            shockKeys.add(key, ingredient);
        });
        shock.add("key", shockKeys);
        JsonObject shockResult = new JsonObject();
        shockResult.addProperty("item", "thaumacontinuum:focus_shock");
        shock.add("result", shockResult);
        JsonObject shockCost = new JsonObject();
        for (String aspect : new String[]{"aer", "ordo", "perditio"}) shockCost.addProperty(aspect, 10);
        shock.add("vis", shockCost);
        writes.add(save(cache, "focus_shock", shock));
        // The pouch follows the same hand-built layout as the shock focus. Its three aspects each
        // cost 10, and its result has no count field.
        JsonObject pouch = new JsonObject();
        pouch.addProperty("type", "thaumacontinuum:arcane");
        pouch.addProperty("research", "FOCUSPOUCH");
        JsonArray pouchPattern = new JsonArray();
        for (String line : new String[]{"LGL", "LBL", "LLL"}) pouchPattern.add(line);
        pouch.add("pattern", pouchPattern);
        JsonObject pouchKeys = new JsonObject();
        Map.of("L", "minecraft:leather", "G", "minecraft:gold_ingot",
                "B", "thaumacontinuum:mundane_belt").forEach((key, item) -> {
            JsonObject ingredient = new JsonObject();
            ingredient.addProperty("item", item);
            pouchKeys.add(key, ingredient);
        });
        pouch.add("key", pouchKeys);
        JsonObject pouchResult = new JsonObject();
        pouchResult.addProperty("item", "thaumacontinuum:focus_pouch");
        pouch.add("result", pouchResult);
        JsonObject pouchCost = new JsonObject();
        for (String aspect : new String[]{"terra", "ordo", "perditio"}) pouchCost.addProperty(aspect, 10);
        pouch.add("vis", pouchCost);
        writes.add(save(cache, "focus_pouch", pouch));
        // The charm pattern uses digit keys so that each shard constant can claim its own cell.
        JsonObject charm = new JsonObject();
        charm.addProperty("type", "thaumacontinuum:arcane");
        charm.addProperty("research", "BASICARTIFACE");
        JsonArray patternCharm = new JsonArray();
        for (String line : new String[]{"123", "ISI", "456"}) patternCharm.add(line);
        charm.add("pattern", patternCharm);
        JsonObject keys = new JsonObject();
        for (ShardType shard : ShardType.values()) {
            JsonObject ingredient = new JsonObject();
            ingredient.addProperty("item", shard.id());
            // Keys are derived from metadata. A shard with metadata 6 becomes the centre key S,
            // and any other shard becomes metadata + 1 as a string: 0 maps to "1" and 5 maps to
            // "6". The result lines up with the pattern only when the constants carry metadata 0
            // to 6.
            keys.add(shard.metadata() == 6 ? "S" : Integer.toString(shard.metadata() + 1), ingredient);
        }
        JsonObject gold = new JsonObject(); gold.addProperty("item", "minecraft:gold_ingot"); keys.add("I", gold);
        charm.add("key", keys);
        JsonObject charmOutput = new JsonObject(); charmOutput.addProperty("item", "thaumacontinuum:primal_charm");
        charm.add("result", charmOutput);
        JsonObject charmCost = new JsonObject();
        // All six aspects cost 25, so the charm costs 150 vis in total.
        for (String aspect : new String[]{"terra", "ignis", "aer", "aqua", "ordo", "perditio"}) charmCost.addProperty(aspect, 25);
        charm.add("vis", charmCost);
        writes.add(save(cache, "primal_charm", charm));
        // Each assembly recipe carries only a type and a mode, with no research, pattern, key,
        // result or vis. It is saved as assembly_wand or assembly_sceptre.
        for (String mode : new String[]{"wand", "sceptre"}) {
            JsonObject recipe = new JsonObject();
            recipe.addProperty("type", "thaumacontinuum:arcane");
            recipe.addProperty("mode", mode);
            writes.add(save(cache, "assembly_" + mode, recipe));
        }
        // Only these five caps get recipes. Each uses five nuggets in an NNN / N N ring, and the
        // nugget tag is taken from the cap's tag.
        for (WandParts.Cap cap : new WandParts.Cap[]{WandParts.Cap.GOLD, WandParts.Cap.COPPER,
                WandParts.Cap.SILVER, WandParts.Cap.THAUMIUM, WandParts.Cap.VOID}) {
            JsonObject recipe = new JsonObject();
            recipe.addProperty("type", "thaumacontinuum:arcane");
            recipe.addProperty("research", cap.research());
            JsonArray pattern = new JsonArray();
            pattern.add("NNN"); pattern.add("N N"); recipe.add("pattern", pattern);
            JsonObject material = new JsonObject();
            // The tag is written directly without going through shaped, so no leading # is
            // involved. The value is forge:nuggets/ followed by cap.tag.
            material.addProperty("tag", "forge:nuggets/" + cap.tag);
            JsonObject key = new JsonObject(); key.add("N", material); recipe.add("key", key);
            JsonObject result = new JsonObject();
            // Silver, thaumium and void produce the _inert variant of the cap item. Gold and
            // copper produce the plain item. The same name is also the file name passed to save.
            String name = "wand_cap_" + cap.tag + (cap == WandParts.Cap.SILVER
                    || cap == WandParts.Cap.THAUMIUM || cap == WandParts.Cap.VOID ? "_inert" : "");
            result.addProperty("item", "thaumacontinuum:" + name); recipe.add("result", result);
            JsonObject vis = new JsonObject();
            // Void uses fixed amounts totalling 90. Every other cap charges its craftCost in each
            // of ordo, ignis and aer. For example, a craftCost of 3 gives 3 of each, 9 in total.
            Map<String, Integer> amounts = cap == WandParts.Cap.VOID
                    ? Map.of("perditio", 27, "ordo", 27, "ignis", 18, "aer", 18)
                    : Map.of("ordo", cap.craftCost, "ignis", cap.craftCost, "aer", cap.craftCost);
            amounts.forEach(vis::addProperty); recipe.add("vis", vis);
            // Only the silver cap carries a conditions entry, and it holds whatever
            // SilverRecipeConditions.present() returns.
            if (cap == WandParts.Cap.SILVER) {
                recipe.add("conditions", SilverRecipeConditions.present());
            }
            writes.add(save(cache, name, recipe));
        }
        // The combined future completes only when every collected write has completed. If any
        // write fails, it completes exceptionally.
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    /**
     * Every recipe saved here lands at thaumacontinuum/recipes/arcane/<name>.json under the
     * DATA_PACK target. The name is not checked, so two calls with the same name resolve to the
     * same file.
     */
    private CompletableFuture<?> save(CachedOutput cache, String name, JsonObject recipe) {
        return DataProvider.m_253162_(cache, recipe,
                output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/recipes/arcane/" + name + ".json"));
    }

    /**
     * Builds the common shaped arcane recipe: type, research id, pattern rows, a key object, a
     * namespaced result with count, and a vis object. The vis map is written entry by entry, so an
     * empty map gives an empty vis object.
     */
    private static JsonObject shaped(String research, String result, int count, String[] rows,
                                     Map<String, String> ingredients, Map<String, Integer> vis) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "thaumacontinuum:arcane");
        recipe.addProperty("research", research);
        JsonArray pattern = new JsonArray(); for (String row : rows) pattern.add(row);
        recipe.add("pattern", pattern);
        JsonObject keys = new JsonObject();
        ingredients.forEach((key, value) -> {
            JsonObject ingredient = new JsonObject();
            // A leading # marks a tag. "#forge:ingots/iron" becomes {"tag":"forge:ingots/iron"},
            // while "minecraft:piston" becomes {"item":"minecraft:piston"}.
            ingredient.addProperty(value.startsWith("#") ? "tag" : "item",
                    value.startsWith("#") ? value.substring(1) : value);
            keys.add(key, ingredient);
        });
        recipe.add("key", keys);
        JsonObject output = new JsonObject();
        // The result id always gets the thaumacontinuum namespace prefix, so result must be a bare
        // name. A count is always written, even when it is 1.
        output.addProperty("item", "thaumacontinuum:" + result); output.addProperty("count", count);
        recipe.add("result", output);
        JsonObject costs = new JsonObject(); vis.forEach(costs::addProperty); recipe.add("vis", costs);
        return recipe;
    }

    /**
     * Changes the given recipe in place and returns that same object, so the call can wrap a
     * shaped call inline. The items are written as plain id strings in the order given.
     */
    private static JsonObject undamaged(JsonObject recipe, String... items) {
        JsonArray required = new JsonArray();
        for (String item : items) required.add(item);
        recipe.add("undamaged", required);
        return recipe;
    }

    /**
     * Like shaped, but the ingredients are written as an ordered inputs array and mode is set to
     * shapeless. Repeating a value in the array asks for that input more than once.
     */
    private static JsonObject shapeless(String research, String result,
                                        String[] ingredients, Map<String, Integer> vis) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "thaumacontinuum:arcane");
        recipe.addProperty("mode", "shapeless");
        recipe.addProperty("research", research);
        JsonArray inputs = new JsonArray();
        for (String value : ingredients) {
            JsonObject input = new JsonObject();
            input.addProperty(value.startsWith("#") ? "tag" : "item",
                    value.startsWith("#") ? value.substring(1) : value);
            inputs.add(input);
        }
        recipe.add("ingredients", inputs);
        JsonObject output = new JsonObject();
        output.addProperty("item", "thaumacontinuum:" + result);
        recipe.add("result", output);
        JsonObject costs = new JsonObject();
        vis.forEach(costs::addProperty);
        recipe.add("vis", costs);
        return recipe;
    }

    /**
     * Returns a fixed label for this provider. The text is not derived from the recipes built
     * above.
     */
    @Override public String m_6055_() { return "TC4 arcane wand assembly and casting cap recipes"; }
}
