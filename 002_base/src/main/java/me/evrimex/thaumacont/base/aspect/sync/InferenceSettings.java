/*
 * Carries the inference configuration the server passes to clients: the advanced flag, the
 * fallback and keyword tables, the numeric limits and the compacted recipe inputs. server() reads
 * these from the inference files. encode() writes a JSON object that leaves out default or unused
 * parts, and decode() rebuilds the record, filling defaults for anything absent.
 */
package me.evrimex.thaumacont.base.aspect.sync;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import me.evrimex.thaumacont.base.aspect.inference.AdvancedAspectInference;
import me.evrimex.thaumacont.base.aspect.inference.InferenceFiles;
import me.evrimex.thaumacont.base.aspect.inference.InferenceRecipeInputs;
import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;

public record InferenceSettings(boolean advanced, JsonObject fallback,
		JsonObject keywords, InferenceLimits limits, JsonObject recipes) {
	/**
	 * Leaves the recipe inputs as an empty object, which encode() treats as nothing to send.
	 */
	public InferenceSettings(boolean advanced, JsonObject fallback, JsonObject keywords,
			InferenceLimits limits) {
		this(advanced, fallback, keywords, limits, new JsonObject());
	}

	/**
	 * Takes the limits from InferenceLimits.server().
	 */
	public InferenceSettings(boolean advanced, JsonObject fallback, JsonObject keywords) {
		this(advanced, fallback, keywords, InferenceLimits.server());
	}

	public static InferenceSettings server() {
		try {
			// Recipe inputs are read and compacted only when advanced inference is enabled;
			// otherwise an empty object is passed.
			return new InferenceSettings(AdvancedAspectInference.enabled(),
					InferenceFiles.read("item-fallback.json"), InferenceFiles.read("keyword-fallback.json"),
					InferenceLimits.server(),
					AdvancedAspectInference.enabled()
						? InferenceRecipeInputs.compact(InferenceFiles.read("jei-recipes.json"))
						: new JsonObject());
		} catch (IOException failure) {
			throw new IllegalStateException("Cannot read inference settings", failure);
		}
	}

	public JsonObject encode() {
		JsonObject json = new JsonObject();
		json.addProperty("advanced", advanced);
		// The six limit fields are written together or not at all, and only when they differ from
		// InferenceLimits.DEFAULT.
		if (!limits.equals(InferenceLimits.DEFAULT)) {
			json.addProperty("amount_limit", limits.amount());
			json.addProperty("type_limit", limits.types());
			json.addProperty("scaling", limits.scaling());
			json.addProperty("soft_limit", limits.softLimit());
			json.addProperty("hard_limit", limits.hardLimit());
			json.addProperty("hard_limit_before_scaling", limits.hardLimitBeforeScaling());
		}
		// With advanced off, fallback, keywords and recipes are never written. decode() then
		// yields an empty fallback, the default keywords and no recipe inputs, whatever the
		// server's own values were.
		if (advanced) {
			if (recipes.has("recipes") && recipes.getAsJsonArray("recipes").size() > 0) {
				json.add("recipe_inputs", recipes);
			}
			if (fallback.size() > 0) {
				json.add("fallback", fallback);
			}
			if (!keywords.equals(InferenceFiles.defaultKeywords())) {
				json.add("keywords", keywords);
			}
		}
		return json;
	}

	public static InferenceSettings decode(String value) {
		JsonObject json = JsonParser.parseString(value).getAsJsonObject();
		// "advanced" must be present, and encode() always writes it. The literal limit defaults
		// here must stay equal to InferenceLimits.DEFAULT, because encode() drops all six fields
		// whenever limits equals it. scaling becomes true when absent.
		return new InferenceSettings(json.get("advanced").getAsBoolean(),
				json.has("fallback") ? json.getAsJsonObject("fallback") : new JsonObject(),
				json.has("keywords") ? json.getAsJsonObject("keywords")
					: InferenceFiles.defaultKeywords(),
				new InferenceLimits(json.has("amount_limit") ? json.get("amount_limit").getAsInt() : 64,
						json.has("type_limit") ? json.get("type_limit").getAsInt() : 10,
						!json.has("scaling") || json.get("scaling").getAsBoolean(),
						json.has("soft_limit") ? json.get("soft_limit").getAsInt() : 32,
						json.has("hard_limit") ? json.get("hard_limit").getAsInt() : 256,
						json.has("hard_limit_before_scaling") ? json.get("hard_limit_before_scaling").getAsInt() : 1048576),
				json.has("recipe_inputs") ? json.getAsJsonObject("recipe_inputs") : new JsonObject());
	}
}
