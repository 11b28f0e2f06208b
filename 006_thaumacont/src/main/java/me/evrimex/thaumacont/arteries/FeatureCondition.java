/*
 * Recipe condition on the mod's settings: "feature" names a research key of ArcaneArteries
 * (DAGGER, DAGGERH, SACRIFICEDAGGER, SACRIFICEDAGGERH, SLATE, RUNE), and the recipe loads while
 * that research is enabled; "reinforced_slate" also needs the reinforced slate recipe switch.
 */
package me.evrimex.thaumacont.arteries;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public record FeatureCondition(String feature) implements ICondition
{
	public static final ResourceLocation ID = ArcaneArteries.id("feature");

	@Override
	public ResourceLocation getID()
	{
		return ID;
	}

	@Override
	public boolean test(IContext context)
	{
		return feature.equals("reinforced_slate")
				? ArcaneArteries.researchEnabled("SLATE") && ArteriesConfig.value(ArteriesConfig.UPGRADE)
				: ArcaneArteries.researchEnabled(feature);
	}

	public static final class Serializer implements IConditionSerializer<FeatureCondition>
	{
		@Override
		public ResourceLocation getID()
		{
			return ID;
		}

		@Override
		public FeatureCondition read(JsonObject json)
		{
			return new FeatureCondition(json.get("feature").getAsString());
		}

		@Override
		public void write(JsonObject json, FeatureCondition condition)
		{
			json.addProperty("feature", condition.feature());
		}
	}
}
