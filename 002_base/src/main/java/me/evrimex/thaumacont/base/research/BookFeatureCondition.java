/*
 * Condition that passes when a boolean feature option in a mod's config equals expected. For each
 * loaded config of the scope that belongs to mod, RevivalConfig.forSpec supplies its options, and
 * configs where it returns null are skipped. The first option found under key decides, and finding
 * none means false.
 */
package me.evrimex.thaumacont.base.research;

import com.google.gson.JsonObject;

import java.util.Locale;

import me.evrimex.thaumacont.base.api.config.RevivalConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public record BookFeatureCondition(
	String mod, String scope, String key, boolean expected
) implements ICondition {
	public static final ResourceLocation ID =
		ResourceLocation.parse("thaumacontinuum:feature");

	@Override
	public ResourceLocation getID() { return ID; }

	@Override
	public boolean test(IContext context) {
		ModConfig.Type type = ModConfig.Type.valueOf(scope.toUpperCase(Locale.ROOT));
		for (ModConfig config : ConfigTracker.INSTANCE.configSets().get(type)) {
			if (!config.getModId().equals(mod)) continue;
			RevivalConfig features = RevivalConfig.forSpec(config.getSpec());
			if (features == null) continue;
			// Keys with or without the revival_features. prefix look up the same option, so
			// revival_features.x and x both read x.
			String path = key.startsWith("revival_features.")
				? key.substring("revival_features.".length()) : key;
			RevivalConfig.Option option = features.options().get(path);
			if (option != null) return option.getAsBoolean() == expected;
		}
		return false;
	}

	public static class Serializer implements IConditionSerializer<BookFeatureCondition> {
		@Override
		public ResourceLocation getID() { return ID; }

		@Override
		public BookFeatureCondition read(JsonObject json) {
			return new BookFeatureCondition(
				json.get("modid").getAsString(),
				json.has("scope") ? json.get("scope").getAsString() : "server",
				json.get("key").getAsString(),
				!json.has("value") || json.get("value").getAsBoolean()
			);
		}

		@Override
		public void write(JsonObject json, BookFeatureCondition value) {
			json.addProperty("modid", value.mod());
			json.addProperty("scope", value.scope());
			json.addProperty("key", value.key());
			json.addProperty("value", value.expected());
		}
	}
}
