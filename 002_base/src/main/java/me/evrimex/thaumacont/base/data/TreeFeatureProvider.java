/*
 * Builds the worldgen JSON for the thaumacontinuum data pack and passes each object to
 * DataProvider.m_253162_, collecting the returned futures so that m_213708_ completes only after
 * every file is written. The obelisk structure object acts as a template: the boss variants and
 * the surface ruins are deep copies of it, and each is paired with a structure set that controls
 * spacing. Two lists of feature keys produce matching configured_feature and placed_feature files,
 * and the tree keys also get a surface heightmap placement. Two Forge biome modifiers and a biome
 * tag are written beside them, all under the data-pack root of the stored PackOutput.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Generates the worldgen JSON for the TC4 content: structures, structure sets,
 * configured and placed features, biome modifiers and the natural_aura biome tag.
 */
public class TreeFeatureProvider implements DataProvider
{
	/**
	 * Pack output that supplies the data-pack root every written path is resolved against; it is
	 * set once in the constructor.
	 */
	private final PackOutput output;

	public TreeFeatureProvider(PackOutput output)
	{
		this.output = output;
	}

	@Override
	public CompletableFuture<?> m_213708_(CachedOutput cache)
	{
		List<CompletableFuture<?>> futures = new ArrayList<>();
		// Shared root for the structure, structure_set, configured_feature and placed_feature
		// folders. The biome modifier and tag files sit outside worldgen, so they are resolved
		// from the data-pack root directly.
		Path configured = output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/worldgen");
		// eldritch obelisk base structure plus one variant per boss, spread as a single structure set
		JsonObject obelisk = new JsonObject();
		obelisk.addProperty("type", "thaumacontinuum:eldritch_obelisk");
		obelisk.addProperty("biomes", "#minecraft:is_overworld");
		obelisk.addProperty("step", "surface_structures");
		obelisk.addProperty("terrain_adaptation", "none");
		obelisk.add("spawn_overrides", new JsonObject());
		// The base obelisk is written before the loop, and the loop only reads it through deep
		// copies, so this object never gains a boss field.
		futures.add(DataProvider.m_253162_(cache, obelisk, configured.resolve("structure/eldritch_obelisk.json")));
		JsonObject obeliskSet = new JsonObject();
		JsonArray obeliskEntries = new JsonArray();
		JsonObject random = new JsonObject();
		random.addProperty("structure", "thaumacontinuum:eldritch_obelisk");
		// Every entry in the set has weight 1, so with the base plus four variants each structure
		// is picked with a chance of 1 in 5 per placement.
		random.addProperty("weight", 1);
		obeliskEntries.add(random);
		obeliskSet.add("structures", obeliskEntries);
		String[] names = {"golem", "warden", "crimson", "taint"};
		// The bound 4 matches the length of names, and index doubles as the boss number, so golem
		// gets 0 and taint gets 3.
		for (int index = 0; index < 4; index++)
		{
			// Copying keeps the boss field out of the base obelisk object, which was already
			// passed to m_253162_ and is copied again for the ruins below.
			JsonObject named = obelisk.deepCopy();
			named.addProperty("boss", index);
			String id = "eldritch_obelisk_" + names[index];
			futures.add(DataProvider.m_253162_(cache, named, configured.resolve("structure/" + id + ".json")));
			JsonObject entry = new JsonObject();
			entry.addProperty("structure", "thaumacontinuum:" + id);
			entry.addProperty("weight", 1);
			obeliskEntries.add(entry);
		}
		JsonObject obeliskPlacement = new JsonObject();
		obeliskPlacement.addProperty("type", "minecraft:random_spread");
		// Random spread divides the world into 32-chunk cells with at most one start each. With
		// separation 24, the start falls within the first 32 - 24 = 8 chunks of its cell along
		// each axis, which keeps neighbouring obelisks well apart.
		obeliskPlacement.addProperty("spacing", 32);
		obeliskPlacement.addProperty("separation", 24);
		obeliskPlacement.addProperty("salt", 5368321);
		obeliskSet.add("placement", obeliskPlacement);
		futures.add(DataProvider.m_253162_(cache, obeliskSet, configured.resolve("structure_set/eldritch_obelisks.json")));
		// surface ruins reuse the obelisk definition with the surface_ruin type and their own kind
		String[] ruins = {"sinister_dungeon", "hilltop_stones", "obsidian_totem"};
		String[] kinds = {"dungeon", "hilltop", "totem"};
		int[] spacings = {24, 12, 6};
		for (int index = 0; index < ruins.length; index++)
		{
			// The ruin copy keeps biomes, step, terrain_adaptation and spawn_overrides from the
			// obelisk, but its type is replaced because addProperty on an existing key overwrites
			// the value.
			JsonObject ruin = obelisk.deepCopy();
			ruin.addProperty("type", "thaumacontinuum:surface_ruin");
			ruin.addProperty("kind", kinds[index]);
			futures.add(DataProvider.m_253162_(cache, ruin, configured.resolve("structure/" + ruins[index] + ".json")));
			JsonObject ruinSet = new JsonObject();
			JsonObject ruinEntry = new JsonObject();
			ruinEntry.addProperty("structure", "thaumacontinuum:" + ruins[index]);
			ruinEntry.addProperty("weight", 1);
			JsonArray ruinEntries = new JsonArray();
			ruinEntries.add(ruinEntry);
			ruinSet.add("structures", ruinEntries);
			JsonObject ruinPlacement = new JsonObject();
			ruinPlacement.addProperty("type", "minecraft:random_spread");
			ruinPlacement.addProperty("spacing", spacings[index]);
			// Separation is half the spacing, so 24 gives 12, 12 gives 6 and 6 gives 3. Math.max
			// keeps it at least 1 if a spacing of 0 or 1 is ever added, where integer halving
			// would give 0.
			ruinPlacement.addProperty("separation", Math.max(1, spacings[index] / 2));
			// The salts 5368341, 5368342 and 5368343 differ per ruin, so the sets do not choose
			// the same positions within cells.
			ruinPlacement.addProperty("salt", 5368341 + index);
			// the other ruins keep out of the sinister dungeon's chunks
			if (index > 0)
			{
				JsonObject exclusion = new JsonObject();
				exclusion.addProperty("other_set", "thaumacontinuum:sinister_dungeon");
				exclusion.addProperty("chunk_count", 1);
				ruinPlacement.add("exclusion_zone", exclusion);
			}
			ruinSet.add("placement", ruinPlacement);
			futures.add(DataProvider.m_253162_(cache, ruinSet, configured.resolve("structure_set/" + ruins[index] + ".json")));
		}
		// config-less registry entries with empty placements for the migrated TC4 features
		for (String key : List.of("forest_decoration", "forest_ores", "forest_sediments",
			"forest_vegetation", "forest_springs", "forest_pumpkin", "forest_reeds",
			"forest_small_mushrooms", "forest_lily", "forest_flowers", "forest_mushroom",
			"forest_moss", "forest_understory", "mana_pod", "legacy_vegetation",
			"eldritch_ring", "obsidian_totem", "natural_aura", "taint_decoration"))
		{
			// Each key yields a configured feature with an empty config and a placed feature with
			// an empty placement list. Both are named after the key, so the placed feature refers
			// to its own configured feature.
			JsonObject feature = new JsonObject();
			feature.addProperty("type", "thaumacontinuum:" + key);
			feature.add("config", new JsonObject());
			futures.add(DataProvider.m_253162_(cache, feature, configured.resolve("configured_feature/" + key + ".json")));
			JsonObject placed = new JsonObject();
			placed.addProperty("feature", "thaumacontinuum:" + key);
			placed.add("placement", new JsonArray());
			futures.add(DataProvider.m_253162_(cache, placed, configured.resolve("placed_feature/" + key + ".json")));
		}
		// the legacy vegetation is added to overworld biomes through a forge biome modifier
		JsonObject modifier = new JsonObject();
		modifier.addProperty("type", "forge:add_features");
		modifier.addProperty("biomes", "#minecraft:is_overworld");
		// features is given as a single id string rather than a list, and it targets the
		// legacy_vegetation placed feature written above.
		modifier.addProperty("features", "thaumacontinuum:legacy_vegetation");
		modifier.addProperty("step", "vegetal_decoration");
		futures.add(DataProvider.m_253162_(cache, modifier, output.m_247566_(PackOutput.Target.DATA_PACK)
			.resolve("thaumacontinuum/forge/biome_modifier/legacy_vegetation.json")));
		// the natural_aura biome tag covers the overworld and nether biomes
		JsonObject eldritch = new JsonObject();
		// This object is started here but only filled and written after the tag below. Its biomes
		// string is replaced by the later add call, because JsonObject.add overwrites an existing
		// key.
		eldritch.addProperty("type", "forge:add_features");
		eldritch.addProperty("biomes", "#minecraft:is_overworld");
		JsonArray naturalBiomes = new JsonArray();
		naturalBiomes.add("#minecraft:is_overworld");
		naturalBiomes.add("#minecraft:is_nether");
		JsonObject naturalTag = new JsonObject();
		// The tag's values are two other biome tags, so it expands to whatever biomes those tags
		// contain.
		naturalTag.add("values", naturalBiomes);
		futures.add(DataProvider.m_253162_(cache, naturalTag, output.m_247566_(PackOutput.Target.DATA_PACK)
			.resolve("thaumacontinuum/tags/worldgen/biome/natural_aura.json")));
		// the eldritch ring modifier adds the natural_aura feature to every biome
		JsonObject allBiomes = new JsonObject();
		allBiomes.addProperty("type", "forge:any");
		eldritch.add("biomes", allBiomes);
		eldritch.addProperty("features", "thaumacontinuum:natural_aura");
		eldritch.addProperty("step", "top_layer_modification");
		futures.add(DataProvider.m_253162_(cache, eldritch, output.m_247566_(PackOutput.Target.DATA_PACK)
			.resolve("thaumacontinuum/forge/biome_modifier/eldritch_ring.json")));
		// tree features are placed on the worldgen surface heightmap
		for (String key : List.of("greatwood_plain", "greatwood", "greatwood_spider", "silverwood",
			"forest_silverwood", "forest_oak", "forest_tree"))
		{
			JsonObject feature = new JsonObject();
			feature.addProperty("type", "thaumacontinuum:" + key);
			feature.add("config", new JsonObject());
			futures.add(DataProvider.m_253162_(cache, feature, configured.resolve("configured_feature/" + key + ".json")));
			JsonObject placed = new JsonObject();
			placed.addProperty("feature", "thaumacontinuum:" + key);
			JsonArray placement = new JsonArray();
			JsonObject heightmap = new JsonObject();
			heightmap.addProperty("type", "minecraft:heightmap");
			// WORLD_SURFACE_WG is the heightmap available during generation, so each tree is
			// raised to the top of its column before it is placed.
			heightmap.addProperty("heightmap", "WORLD_SURFACE_WG");
			placement.add(heightmap);
			placed.add("placement", placement);
			futures.add(DataProvider.m_253162_(cache, placed, configured.resolve("placed_feature/" + key + ".json")));
		}
		// allOf completes when every write has finished, and it completes exceptionally if any
		// write fails.
		return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
	}

	/**
	 * Name the data generator reports for this provider.
	 */
	public String m_6055_()
	{
		return "TC4 configured tree features";
	}
}
