/*
 * Condition that passes when a mod's loaded config value compares true against an expected JSON
 * value. test walks the configs of the chosen scope, turns the first non-null value under key into
 * JSON with Gson and hands it to compare. The serializer moves the same five fields, with scope
 * defaulting to server and operator to eq.
 */
package me.evrimex.thaumacont.base.research;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public record BookConfigCondition(
	String mod, String scope, String key, String operator, JsonElement expected
) implements ICondition {
	public static final ResourceLocation ID =
		ResourceLocation.parse("thaumacontinuum:config");

	@Override
	public ResourceLocation getID() { return ID; }

	@Override
	public boolean test(IContext context) {
		// scope matches ModConfig.Type names in any letter case. An unknown name makes valueOf
		// throw IllegalArgumentException.
		ModConfig.Type type = ModConfig.Type.valueOf(scope.toUpperCase(Locale.ROOT));
		for (ModConfig config : ConfigTracker.INSTANCE.configSets().get(type)) {
			// Configs of other mods or without loaded data are skipped. If no config yields a
			// value, the condition fails.
			if (!config.getModId().equals(mod) || config.getConfigData() == null)
				continue;
			Object value = config.getConfigData().get(key);
			if (value != null)
				return compare(new Gson().toJsonTree(value), operator, expected);
		}
		return false;
	}

	public static boolean compare(JsonElement actual, String operator, JsonElement expected) {
		return switch (operator) {
			// Equality here is JSON equality, so a config integer 5 matches a JSON 5 but not the
			// string "5".
			case "eq", "==" -> actual.equals(expected);
			case "ne", "!=" -> !actual.equals(expected);
			case "lt", "<", "lte", "<=", "gt", ">", "gte", ">=" -> {
				// Ordering needs numbers on both sides, or the test is false. BigDecimal compares
				// exact values, so actual 3 against 2.5 with gt gives order 1 and passes.
				if (!actual.isJsonPrimitive() || !actual.getAsJsonPrimitive().isNumber()
					|| !expected.isJsonPrimitive() || !expected.getAsJsonPrimitive().isNumber()) {
					yield false;
				}
				int order = actual.getAsBigDecimal().compareTo(expected.getAsBigDecimal());
				yield switch (operator) {
					case "lt", "<" -> order < 0;
					case "lte", "<=" -> order <= 0;
					case "gt", ">" -> order > 0;
					default -> order >= 0;
				};
			}
			case "in" -> expected.isJsonArray()
				&& expected.getAsJsonArray().contains(actual);
			// For arrays this tests membership; for strings it tests substrings, so
			// "minecraft:stone" contains "stone".
			case "contains" -> actual.isJsonArray()
				? actual.getAsJsonArray().contains(expected)
				: actual.isJsonPrimitive() && actual.getAsJsonPrimitive().isString()
					&& expected.isJsonPrimitive()
					&& actual.getAsString().contains(expected.getAsString());
			default -> throw new IllegalArgumentException("Unknown config comparison " + operator);
		};
	}

	public static class Serializer implements IConditionSerializer<BookConfigCondition> {
		@Override
		public ResourceLocation getID() { return ID; }

		@Override
		public BookConfigCondition read(JsonObject json) {
			// modid, key and value are required. value is deep-copied so the condition keeps its
			// own tree.
			return new BookConfigCondition(
				json.get("modid").getAsString(),
				json.has("scope") ? json.get("scope").getAsString() : "server",
				json.get("key").getAsString(),
				json.has("operator") ? json.get("operator").getAsString() : "eq",
				json.get("value").deepCopy()
			);
		}

		@Override
		public void write(JsonObject json, BookConfigCondition value) {
			json.addProperty("modid", value.mod());
			json.addProperty("scope", value.scope());
			json.addProperty("key", value.key());
			json.addProperty("operator", value.operator());
			json.add("value", value.expected().deepCopy());
		}
	}
}
