/*
 * Builds a fixed list of block-scan rules and writes it as one JSON file into the generated data
 * pack. Each rule links a thaumacontinuum block id, optionally narrowed by block-state property
 * values, to a target made of an item id and a legacy Thaumcraft key (an id plus metadata). The
 * static rules() method builds the list from inline literals, from loops over numeric or boolean
 * property values, and from the shared tables EldritchIdentities, CleansingResources and
 * LegacyOreBlock. Generation only encodes the result of rules() with BlockScanMapping.encode and
 * hands it to DataProvider for writing.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.item.BlockScanMapping;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.content.LegacyOreBlock;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Holds only the pack output location. Each generation run rebuilds the rules from scratch, so
 * instances keep no other state.
 */
public class TableScanProvider implements DataProvider {
	private final PackOutput output;

	public TableScanProvider(PackOutput output) {
		this.output = output;
	}

	/**
	 * Public and static, so callers can read the same rule list without running data generation.
	 * Each call builds a new list. An empty property map carries no state condition; a non-empty
	 * one names property values as strings, for example part=master.
	 */
	public static List<BlockScanMapping.Rule> rules() {
		// Adds one rule per value of the table's part property. "single" targets
		// thaumacontinuum:table with Thaumcraft:blockTable metadata 0, while "master" and
		// "extension" both target thaumacontinuum:research_table with metadata 2.
		ArrayList<BlockScanMapping.Rule> result = new ArrayList<>(List.of("single", "master", "extension")
				.stream()
				.map(part -> new BlockScanMapping.Rule("thaumacontinuum:table",
						Map.of("part", part),
						new BlockScanMapping.Target(
								part.equals("single") ? "thaumacontinuum:table" : "thaumacontinuum:research_table",
								new RecipeAspectData.Key("Thaumcraft:blockTable", part.equals("single") ? 0 : 2))))
				.toList());
		result.add(new BlockScanMapping.Rule("thaumacontinuum:magic_box", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:magic_box",
						new RecipeAspectData.Key("Thaumcraft:blockMagicBox", 0))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:travel_paving_stone", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:travel_paving_stone",
						new RecipeAspectData.Key("Thaumcraft:blockCosmeticSolid", 2))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:warding_paving_stone", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:warding_paving_stone",
						new RecipeAspectData.Key("Thaumcraft:blockCosmeticSolid", 3))));
		// The target item id is null here, so the rule carries only the legacy key
		// Thaumcraft:blockAiry 4. Several later rules also have a null item id.
		result.add(new BlockScanMapping.Rule("thaumacontinuum:warding_barrier", Map.of(),
				new BlockScanMapping.Target(null, new RecipeAspectData.Key("Thaumcraft:blockAiry", 4))));
		// Metadata equals the loop index, so i = 5 yields block and item
		// thaumacontinuum:<LegacyOreBlock.path(5)> with Thaumcraft:blockCustomOre 5. Only indices
		// 0 through 7 are covered.
		for (int i = 0; i < 8; i++) {
			result.add(new BlockScanMapping.Rule("thaumacontinuum:" + LegacyOreBlock.path(i), Map.of(),
					new BlockScanMapping.Target("thaumacontinuum:" + LegacyOreBlock.path(i),
							new RecipeAspectData.Key("Thaumcraft:blockCustomOre", i))));
		}
		result.add(new BlockScanMapping.Rule("thaumacontinuum:obsidian_totem", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:obsidian_totem",
						new RecipeAspectData.Key("Thaumcraft:blockCosmeticSolid", 0))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:obsidian_node_totem", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:obsidian_node_totem",
						new RecipeAspectData.Key("Thaumcraft:blockCosmeticSolid", 8))));
		// Both values of the closed property get a rule with the identical target, so the grate
		// maps the same way whether closed is false or true.
		for (boolean closed : new boolean[]{false, true}) {
			result.add(new BlockScanMapping.Rule("thaumacontinuum:metal_grate",
					Map.of("closed", Boolean.toString(closed)), new BlockScanMapping.Target(
							"thaumacontinuum:metal_grate", new RecipeAspectData.Key("Thaumcraft:blockMetalDevice", 5))));
		}
		result.add(new BlockScanMapping.Rule("thaumacontinuum:arcane_spa", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:arcane_spa",
						new RecipeAspectData.Key("Thaumcraft:blockStoneDevice", 12))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:flux_scrubber", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:flux_scrubber",
						new RecipeAspectData.Key("Thaumcraft:blockStoneDevice", 14))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:deconstruction_table", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:deconstruction_table",
						new RecipeAspectData.Key("Thaumcraft:blockTable", 14))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:arcane_workbench", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:arcane_workbench",
						new RecipeAspectData.Key("Thaumcraft:blockTable", 15))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:thaumium_block", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:thaumium_block",
						new RecipeAspectData.Key("Thaumcraft:blockCosmeticSolid", 4))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:hungry_chest", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:hungry_chest",
						new RecipeAspectData.Key("Thaumcraft:blockChestHungry", 0))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:golem_fetter", Map.of(),
				new BlockScanMapping.Target("thaumacontinuum:golem_fetter",
						new RecipeAspectData.Key("Thaumcraft:blockCosmeticSolid", 9))));
		// Rows: block/item name, legacy Thaumcraft id, legacy metadata.
		for (String[] row : new String[][]{{"ethereal_bloom", "blockCustomPlant", "4"}, {
				"alchemy_centrifuge", "blockTube", "2"}, {"essentia_crystallizer", "blockTube", "7"}, {"vis_relay",
				"blockMetalDevice", "14"}, {"workbench_charger", "blockMetalDevice", "2"}, {"nitor", "ItemResource",
				"1"}, {"crucible", "blockMetalDevice", "0"}, {"bellows", "blockWoodenDevice", "0"}, {
				"arcane_pedestal", "blockStoneDevice", "1"}, {"alchemy_furnace", "blockStoneDevice", "0"}, {"alembic",
				"blockMetalDevice", "1"}, {"essentia_reservoir", "blockEssentiaReservoir", "0"}, {"essentia_mirror",
				"blockMirror", "6"}, {"item_mirror", "blockMirror", "0"}, {"liquid_death", "blockFluidDeath", "0"}, {
				"arcane_door", "ItemArcaneDoor", "0"}, {"warded_glass", "blockCosmeticOpaque", "2"}, {
				"alchemical_construct", "blockMetalDevice", "9"}, {"advanced_alchemical_construct", "blockMetalDevice",
				"3"}, {"mnemonic_matrix", "blockMetalDevice", "12"}, {"essentia_tube", "blockTube", "0"}, {
				"essentia_valve", "blockTube", "1"}, {"essentia_filter", "blockTube", "3"}, {"essentia_buffer",
				"blockTube", "4"}, {"essentia_restrictor", "blockTube", "5"}, {"essentia_oneway", "blockTube",
				"6"}, {"infusion_matrix", "blockStoneDevice", "2"}, {"brain_jar", "blockJar", "1"}, {"essentia_jar",
				"blockJar", "0"}, {"void_jar", "blockJar", "3"}, {"taint_crust", "blockTaint",
				"0"}, {"taint_soil", "blockTaint", "1"}, {"flesh_block", "blockTaint", "2"}, {"wand_pedestal",
				"blockStoneDevice", "5"}, {"wand_pedestal_focus", "blockStoneDevice", "8"}, {"node_stabilizer",
				"blockStoneDevice", "9"}, {"advanced_node_stabilizer", "blockStoneDevice", "10"}, {"node_converter",
				"blockStoneDevice", "11"}, {"focal_manipulator", "blockStoneDevice", "13"}, {"arcane_stone",
				"blockCosmeticSolid", "6"}, {"arcane_stone_bricks", "blockCosmeticSolid", "7"}, {"arcane_stone_slab",
				"blockCosmeticSlabStone", "0"}, {"arcane_stone_stairs", "blockStairsArcaneStone", "0"}}) {
			// Block id and item id are the same thaumacontinuum name. The metadata string is
			// parsed here, so a non-numeric third column would throw NumberFormatException while
			// the list is built. For example, {"crucible", "blockMetalDevice", "0"} becomes
			// thaumacontinuum:crucible with Thaumcraft:blockMetalDevice 0.
			result.add(new BlockScanMapping.Rule("thaumacontinuum:" + row[0], Map.of(),
					new BlockScanMapping.Target("thaumacontinuum:" + row[0],
							new RecipeAspectData.Key("Thaumcraft:" + row[1], Integer.parseInt(row[2])))));
		}
		// Only EldritchIdentities entries flagged as blocks produce rules. The legacy id and
		// metadata come straight from the entry, with the Thaumcraft: prefix added to the id.
		for (EldritchIdentities.Entry entry : EldritchIdentities.all()) {
			if (!entry.block())
				continue;
			result.add(new BlockScanMapping.Rule("thaumacontinuum:" + entry.name(), Map.of(),
					new BlockScanMapping.Target("thaumacontinuum:" + entry.name(),
							new RecipeAspectData.Key("Thaumcraft:" + entry.legacy(), entry.metadata()))));
		}
		// CleansingResources rows are read as name, legacy id and metadata columns. Only rows
		// whose legacy id starts with "block" are kept, and their metadata string is parsed the
		// same way as in the inline table above.
		for (String[] entry : CleansingResources.IDENTITIES) {
			if (!entry[1].startsWith("block"))
				continue;
			result.add(new BlockScanMapping.Rule("thaumacontinuum:" + entry[0], Map.of(),
					new BlockScanMapping.Target("thaumacontinuum:" + entry[0],
							new RecipeAspectData.Key("Thaumcraft:" + entry[1], Integer.parseInt(entry[2])))));
		}
		// Adds one rule per variant value 0 to 4 of the single taint_fibres block; the variant
		// picks both the item name and the metadata. For example, variant 3 gives item
		// thaumacontinuum:taint_spore_stalk with Thaumcraft:blockTaintFibres 3. The name array has
		// five entries, so extending the loop past 4 would throw ArrayIndexOutOfBoundsException.
		for (int variant = 0; variant <= 4; variant++) {
			result.add(new BlockScanMapping.Rule("thaumacontinuum:taint_fibres",
					Map.of("variant", Integer.toString(variant)),
					new BlockScanMapping.Target(
							"thaumacontinuum:" + new String[]{"taint_fibres", "taint_grass", "taint_plant",
									"taint_spore_stalk", "taint_spore_stalk_mature"}[variant],
							new RecipeAspectData.Key("Thaumcraft:blockTaintFibres", variant))));
		}
		// Both halves of the thaumatorium, upper false and upper true, map to the
		// alchemical_construct item with the key Thaumcraft:blockMetalDevice 9. That is the same
		// key the alchemical_construct row above uses.
		for (boolean upper : new boolean[]{false, true}) {
			result.add(new BlockScanMapping.Rule("thaumacontinuum:thaumatorium", Map.of("upper", Boolean.toString(upper)),
					new BlockScanMapping.Target("thaumacontinuum:alchemical_construct",
							new RecipeAspectData.Key("Thaumcraft:blockMetalDevice", 9))));
		}
		for (boolean powered : new boolean[]{false, true}) {
			result.add(new BlockScanMapping.Rule("thaumacontinuum:arcane_pressure_plate",
					Map.of("powered", Boolean.toString(powered)),
					new BlockScanMapping.Target("thaumacontinuum:arcane_pressure_plate",
							new RecipeAspectData.Key("Thaumcraft:blockWoodenDevice", 2))));
		}
		// Parts 0 through 4 all share one key with metadata 0 and have no item id. The
		// infernal_furnace loop below does the same over parts 0 through 10.
		for (int part = 0; part <= 4; part++)
			result.add(new BlockScanMapping.Rule("thaumacontinuum:advanced_alchemy_furnace", Map.of("part",
					Integer.toString(part)), new BlockScanMapping.Target(null, new RecipeAspectData.Key("Thaumcraft:blockAlchemyFurnace",
					0))));
		for (int part = 0; part <= 10; part++)
			result.add(new BlockScanMapping.Rule("thaumacontinuum:infernal_furnace", Map.of("part",
					Integer.toString(part)), new BlockScanMapping.Target(null,
					new RecipeAspectData.Key("Thaumcraft:blockArcaneFurnace", 0))));
		// Adds sixteen candle blocks, one per numeric id suffix, each with metadata equal to its
		// suffix; for example, tallow_candle_7 maps to Thaumcraft:blockCandle 7.
		for (int i = 0; i < 16; i++)
			result.add(new BlockScanMapping.Rule("thaumacontinuum:tallow_candle_" + i, Map.of(),
					new BlockScanMapping.Target("thaumacontinuum:tallow_candle_" + i,
							new RecipeAspectData.Key("Thaumcraft:blockCandle", i))));
		// Both infusion pillar blocks have no item id and differ only in metadata, 7 for the
		// pillar and 6 for its top.
		result.add(new BlockScanMapping.Rule("thaumacontinuum:infusion_pillar",
				Map.of(), new BlockScanMapping.Target(null,
				new RecipeAspectData.Key("Thaumcraft:blockStoneDevice", 7))));
		result.add(new BlockScanMapping.Rule("thaumacontinuum:infusion_pillar_top",
				Map.of(), new BlockScanMapping.Target(null,
				new RecipeAspectData.Key("Thaumcraft:blockStoneDevice", 6))));
		// These rows all use metadata 0 and have no item id.
		for (String[] row : new String[][]{{"portable_hole", "blockHole"}, {"eldritch_void",
				"blockEldritchNothing"}, {"eldritch_portal", "blockPortalEldritch"}, {"flux_gas",
				"blockFluxGas"}, {"flux_goo", "blockFluxGoo"}}) {
			result.add(new BlockScanMapping.Rule("thaumacontinuum:" + row[0], Map.of(),
					new BlockScanMapping.Target(null, new RecipeAspectData.Key("Thaumcraft:" + row[1], 0))));
		}
		// Rows: block name, item name, full legacy id, legacy metadata.
		for (String[] row : new String[][]{{"air_crystal_cluster", "air_crystal_cluster",
				"Thaumcraft:blockCrystal", "0"}, {"amber_block", "amber_block", "Thaumcraft:blockCosmeticOpaque", "0"},
				{"arcane_bore", "arcane_bore", "Thaumcraft:blockWoodenDevice", "5"}, {"arcane_bore_base",
				"arcane_bore_base", "Thaumcraft:blockWoodenDevice", "4"}, {"arcane_ear", "arcane_ear",
				"Thaumcraft:blockWoodenDevice", "1"}, {"arcane_lamp", "arcane_lamp", "Thaumcraft:blockMetalDevice",
				"7"}, {"cinderpearl", "cinderpearl", "Thaumcraft:blockCustomPlant", "3"}, {"earth_crystal_cluster",
				"earth_crystal_cluster", "Thaumcraft:blockCrystal", "3"}, {"entropy_crystal_cluster",
				"entropy_crystal_cluster", "Thaumcraft:blockCrystal", "5"}, {"fertility_lamp", "fertility_lamp",
				"Thaumcraft:blockMetalDevice", "13"}, {"fire_crystal_cluster", "fire_crystal_cluster",
				"Thaumcraft:blockCrystal", "1"}, {"greatwood_leaves", "greatwood_leaves",
				"Thaumcraft:blockMagicalLeaves", "0"}, {"greatwood_log", "greatwood_log",
				"Thaumcraft:blockMagicalLog", "0"}, {"greatwood_planks", "greatwood_planks",
				"Thaumcraft:blockWoodenDevice", "6"}, {"greatwood_sapling", "greatwood_sapling",
				"Thaumcraft:blockCustomPlant", "0"}, {"greatwood_slab", "greatwood_slab",
				"Thaumcraft:blockCosmeticSlabWood", "0"}, {"greatwood_stairs", "greatwood_stairs",
				"Thaumcraft:blockStairsGreatwood", "0"}, {"growth_lamp", "growth_lamp",
				"Thaumcraft:blockMetalDevice", "8"}, {"levitator", "levitator", "Thaumcraft:blockLifter",
				"0"}, {"mixed_crystal_cluster", "mixed_crystal_cluster", "Thaumcraft:blockCrystal",
				"6"}, {"order_crystal_cluster", "order_crystal_cluster", "Thaumcraft:blockCrystal",
				"4"}, {"shimmerleaf", "shimmerleaf", "Thaumcraft:blockCustomPlant", "2"}, {"silverwood_leaves",
				"silverwood_leaves", "Thaumcraft:blockMagicalLeaves", "1"}, {"silverwood_log", "silverwood_log",
				"Thaumcraft:blockMagicalLog", "1"}, {"silverwood_node_log", "silverwood_log",
				"Thaumcraft:blockMagicalLog", "1"}, {"silverwood_planks", "silverwood_planks",
				"Thaumcraft:blockWoodenDevice", "7"}, {"silverwood_sapling", "silverwood_sapling",
				"Thaumcraft:blockCustomPlant", "1"}, {"silverwood_slab", "silverwood_slab",
				"Thaumcraft:blockCosmeticSlabWood", "1"}, {"silverwood_stairs", "silverwood_stairs",
				"Thaumcraft:blockStairsSilverwood", "0"}, {"vishroom", "vishroom", "Thaumcraft:blockCustomPlant",
				"5"}, {"water_crystal_cluster", "water_crystal_cluster", "Thaumcraft:blockCrystal", "2"}, {"mana_pod",
				"mana_bean", "Thaumcraft:ItemManaBean", "0"}}) {
			// Unlike the earlier table, block and item ids come from separate columns and the
			// legacy id is already prefixed, so a block can target a different item. For example,
			// silverwood_node_log resolves to the silverwood_log item with the same
			// Thaumcraft:blockMagicalLog 1 key, and mana_pod resolves to mana_bean.
			result.add(new BlockScanMapping.Rule("thaumacontinuum:" + row[0], Map.of(),
					new BlockScanMapping.Target("thaumacontinuum:" + row[1],
							new RecipeAspectData.Key(row[2], Integer.parseInt(row[3])))));
		}
		// Wood family blocks without a legacy identity; wall variants map to their standing item.
		for (String wood : List.of("greatwood", "silverwood")) {
			for (String suffix : List.of("wood", "fence", "fence_gate", "door", "trapdoor", "button",
					"pressure_plate", "sign", "wall_sign", "hanging_sign", "wall_hanging_sign")) {
				String block = "thaumacontinuum:" + wood + "_" + suffix;
				// For example, greatwood_wall_hanging_sign gives item
				// thaumacontinuum:greatwood_hanging_sign, and greatwood_wall_sign gives
				// greatwood_sign. Suffixes without "wall_" pass through unchanged.
				String item = "thaumacontinuum:" + wood + "_" + suffix.replace("wall_", "");
				// The legacy key is null, so these rules carry only an item id.
				result.add(new BlockScanMapping.Rule(block, Map.of(), new BlockScanMapping.Target(item, null)));
			}
			for (String suffix : List.of("log", "wood")) {
				String id = "thaumacontinuum:stripped_" + wood + "_" + suffix;
				// Stripped log and wood ids map to themselves as items, also without a legacy key.
				result.add(new BlockScanMapping.Rule(id, Map.of(), new BlockScanMapping.Target(id, null)));
			}
		}
		// Returns an unmodifiable copy, so callers cannot add or remove rules from the returned
		// list.
		return List.copyOf(result);
	}

	/**
	 * Encodes a fresh rules() list and passes it to DataProvider.m_253162_, along with the cache
	 * and the path thaumacontinuum/block_scan_targets/tables.json inside the data pack output
	 * folder. The returned future comes straight from that call.
	 */
	@Override
	public CompletableFuture<?> m_213708_(CachedOutput cache) {
		return DataProvider.m_253162_(cache, BlockScanMapping.encode(rules()), output.m_247566_(PackOutput.Target.DATA_PACK)
						.resolve("thaumacontinuum/block_scan_targets/tables.json"));
	}

	/**
	 * Returns the fixed label for this provider.
	 */
	@Override
	public String m_6055_() {
		return "TC4 table scan identities";
	}
}
