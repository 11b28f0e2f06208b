/*
 * Builds a client-side aspect data set from the available resource files plus runtime crafting
 * data, optionally enriched by advanced inference. It then warms an item aspect cache over recipe
 * outputs. base() assembles the file map. prepare() runs inference over a data set built from that
 * map, merges the predicted resources, then links the final AspectDataSet, AspectCalculationData
 * and ItemAspectCache. prepareAuthoritative() is the variant driven entirely by the received
 * InferenceSettings.
 */
package me.evrimex.thaumacont.base.aspect.sync;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiPredicate;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectJson;
import me.evrimex.thaumacont.base.aspect.inference.AdvancedAspectInference;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectCache;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.recipe.RuntimeCraftingJson;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

public class LocalAspectPreparation {
	/**
	 * prewarmed is the cache's size after every distinct recipe output has been resolved.
	 */
	public record Prepared(AspectDataSet data, AspectCalculationData calculation, ItemAspectCache cache, int prewarmed) {
	}

	public static Map<String, String> base(Map<String, String> available, RecipeAspectData crafting) {
		// Copies available into a new sorted map, so the caller's map is never modified.
		TreeMap<String, String> files = new TreeMap<>(available);
		files.put("crafting_aspect_inputs/thaumacontinuum:runtime",
				RuntimeCraftingJson.encode(crafting).toString());
		// Empty advanced_inference tables keep these keys present. When inference runs, its
		// resources are merged over the same map with putAll, replacing any key they share.
		files.put("item_aspects/thaumacontinuum:advanced_inference", ItemAspectJson.encode(List.of()).toString());
		files.put("block_aspects/thaumacontinuum:advanced_inference", AdvancedAspectInference.emptyTable().toString());
		files.put("entity_aspects/thaumacontinuum:advanced_inference", EntityAspectJson.encode(List.of()).toString());
		return files;
	}

	public static Prepared prepareAuthoritative(Map<String, String> available, RecipeManager manager,
			RegistryAccess registries, RecipeAspectData crafting, InferenceSettings settings,
			BiPredicate<String, String> hasTag) {
		// Uses the recipe inputs from settings where prepare() takes JEI data, and passes no extra
		// candidate stacks.
		return prepare(available, manager, registries, crafting, settings.recipes(), List.of(),
				settings.advanced(), settings, hasTag);
	}

	public static Prepared prepare(Map<String, String> available, RecipeManager manager,
			RegistryAccess registries, RecipeAspectData crafting, JsonObject jei, 
			Collection<ItemStack> candidates, boolean advanced, InferenceSettings settings,
			BiPredicate<String, String> hasTag) {
		Map<String, String> files = base(available, crafting);
		if (advanced) {
			try {
				// Inference reads a data set built from the base files only, before any of its own
				// results are merged in.
				AdvancedAspectInference.Prediction prediction = AdvancedAspectInference.calculate(
						manager, registries, new AspectDataSet(files), jei, new JsonObject(),
						settings.fallback(), settings.keywords(), candidates, true, hasTag, settings.limits());
				files.putAll(prediction.resources());
				ThaumaContinuum.LOGGER.info(
						"Client advanced aspect inference: {} recipes, {} candidates, {} supplemented entries",
						prediction.recipes(), prediction.candidates(), prediction.saved().size());
			} catch (RuntimeException | LinkageError failure) {
				// Runtime errors and linkage errors both become one IllegalStateException, so a
				// failed inference stops preparation rather than continuing without its tables.
				throw new IllegalStateException("Client advanced aspect inference failed", failure);
			}
		}

		AspectDataSet data = new AspectDataSet(files);
		AspectCalculationData calculation = new AspectCalculationData(data, TCAspects.catalog(), hasTag, settings.limits());
		ItemAspectCache cache = new ItemAspectCache(calculation);
		HashSet<String> outputs = new HashSet<>();
		for (RecipeAspectData.Recipe recipe : crafting.recipes()) {
			// HashSet.add returns false for a repeated output id, so an item made by many recipes
			// is resolved only once.
			if (!outputs.add(recipe.output().item())) continue;
			try {
				Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(recipe.output().item()));
				// Ids that are not in the registry, and Items.f_41852_, are skipped instead of
				// resolved.
				if (item != null && item != Items.f_41852_) cache.resolve(new ItemStack(item));
			} catch (RuntimeException | LinkageError failure) {
				// A broken output must not stop the other outputs from being prewarmed.
				ThaumaContinuum.LOGGER.debug("Skipping invalid recipe output {}: {}",
						recipe.output().item(), failure.toString());
			}
		}
		return new Prepared(data, calculation, cache, cache.size());
	}
}
