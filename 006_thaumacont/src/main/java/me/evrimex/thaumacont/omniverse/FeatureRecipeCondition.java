/*
 * Recipe condition thaumacont_omniverse:feature that holds while a RevivalFeatures group is
 * enabled. register declares the id to FeatureRecipes immediately. The serializer is only
 * installed with CraftingHelper during common setup, queued through enqueueWork.
 */
package me.evrimex.thaumacont.omniverse;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public record FeatureRecipeCondition(RevivalFeatures.Group group) implements ICondition {
	private static final ResourceLocation ID = ResourceLocation.parse("thaumacont_omniverse:feature");

	/**
	 * Must run while FMLJavaModLoadingContext can supply this mod's event bus, because the setup
	 * listener is added to that bus.
	 */
	public static void register() {
		FeatureRecipes.deferCondition(ID);
		FMLJavaModLoadingContext.get().getModEventBus().addListener((FMLCommonSetupEvent event) ->
			event.enqueueWork(() -> CraftingHelper.register(new Codec())));
	}

	public ResourceLocation getID() {
		return ID;
	}

	public boolean test(ICondition.IContext context) {
		return group.enabled();
	}

	private static class Codec implements IConditionSerializer<FeatureRecipeCondition> {
		public ResourceLocation getID() {
			return ID;
		}

		/**
		 * write and read agree on the enum name under "group", so "AVARITIA" reads back as
		 * Group.AVARITIA. An unknown name makes read throw.
		 */
		public void write(JsonObject json, FeatureRecipeCondition value) {
			json.addProperty("group", value.group.name());
		}

		public FeatureRecipeCondition read(JsonObject json) {
			return new FeatureRecipeCondition(RevivalFeatures.Group.valueOf(json.get("group").getAsString()));
		}
	}
}
