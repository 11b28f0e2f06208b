/*
 * Rewrites the plains, desert and savanna village structures and generates the wizard tower chest
 * loot. Each village JSON is read from the classpath and unwrapped if it is already a
 * legacy_village. Its type is then removed, and the rest is nested as the delegate of a new
 * thaumacontinuum:legacy_village object written back to the same relative path under the output
 * root. A single list of weighted item entries is then written twice: once as legacy chest loot
 * and once through ModernLootProvider.chest as a chest loot table.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Wraps the vanilla village structures in the legacy village type and generates
 * the wizard tower chest loot.
 */
public class VillageResourcesProvider implements DataProvider
{
	private final PackOutput output;

	public VillageResourcesProvider(PackOutput output)
	{
		this.output = output;
	}

	@Override
	public CompletableFuture<?> m_213708_(CachedOutput cache)
	{
		List<CompletableFuture<?>> futures = new ArrayList<>();
		try
		{
			// read each village structure from the classpath and write it back wrapped as a legacy village
			for (String biome : new String[] {"plains", "desert", "savanna"})
			{
				// The same relative path serves as both the classpath lookup and the output
				// location, so the written file takes the place of the minecraft village structure
				// in the generated pack.
				String path = "data/minecraft/worldgen/structure/village_" + biome + ".json";
				// requireNonNull turns a missing resource into a NullPointerException, which the
				// IOException handler below does not catch.
				try (InputStream input = Objects.requireNonNull(getClass().getClassLoader().getResourceAsStream(path));
						InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8))
				{
					JsonObject modern = JsonParser.parseReader(reader).getAsJsonObject();
					// already-wrapped inputs are reduced to their delegate so the wrapper never stacks
					if (modern.has("type") && modern.get("type").getAsString()
						.equals("thaumacontinuum:legacy_village"))
						modern = modern.getAsJsonObject("delegate");
					// The delegate keeps the remaining structure fields without a type key, since
					// the wrapper supplies the only type.
					modern.remove("type");
					JsonObject wrapped = new JsonObject();
					wrapped.addProperty("type", "thaumacontinuum:legacy_village");
					wrapped.add("delegate", modern);
					futures.add(DataProvider.m_253162_(cache, wrapped,
						this.output.m_245114_().resolve(path)));
				}
			}
			JsonObject entries = new JsonObject();
			JsonArray pool = new JsonArray();
			entries.add("entries", pool);
			String[] items = {"minecraft:glowstone_dust", "minecraft:glass_bottle",
				"minecraft:gold_nugget", "minecraft:fire_charge", "minecraft:skeleton_skull",
				"thaumacontinuum:knowledge_fragment", "thaumacontinuum:alumentum",
				"thaumacontinuum:nitor", "thaumacontinuum:thaumium_ingot",
				"thaumacontinuum:thaumonomicon"};
			// maxima and weights are read at the same index as items, so all three arrays need the
			// same length. The weights total 81, so knowledge_fragment and thaumonomicon each have
			// a 20 in 81 chance per pick.
			int[] maxima = {3, 5, 3, 1, 1, 3, 1, 1, 2, 1};
			int[] weights = {3, 10, 5, 5, 3, 20, 5, 5, 5, 20};
			for (int index = 0; index < items.length; index++)
			{
				JsonObject entry = new JsonObject();
				JsonObject stack = new JsonObject();
				stack.addProperty("item", items[index]);
				entry.add("stack", stack);
				entry.addProperty("min", 1);
				entry.addProperty("max", maxima[index]);
				entry.addProperty("weight", weights[index]);
				pool.add(entry);
			}
			// the same entries are written as legacy chest loot and as a modern chest loot table
			futures.add(DataProvider.m_253162_(cache, entries, this.output.m_247566_(PackOutput.Target.DATA_PACK)
				.resolve("thaumacontinuum/legacy_chest_loot/wizard_tower.json")));
			// The modern table receives the same entries object together with uniform(4, 8).
			futures.add(DataProvider.m_253162_(cache,
				ModernLootProvider.chest(entries, ModernLootProvider.uniform(4, 8)),
				this.output.m_247566_(PackOutput.Target.DATA_PACK)
				.resolve("thaumacontinuum/loot_tables/chests/wizard_tower.json")));
			return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
		}
		catch (IOException exception)
		{
			// A read failure ends the run with a failed future instead of throwing out of
			// m_213708_.
			return CompletableFuture.failedFuture(exception);
		}
	}

	public String m_6055_()
	{
		return "Legacy village building integration and wizard chest";
	}
}
