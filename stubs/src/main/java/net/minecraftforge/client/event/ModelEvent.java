// Stand-in for Forge's ModelEvent: the mod-bus events around model loading and baking.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event {
	public static class RegisterAdditional extends ModelEvent {
		private final Set<ResourceLocation> models;

		public RegisterAdditional(Set<ResourceLocation> models) {
			this.models = models;
		}

		public void register(ResourceLocation model) {
			models.add(model);
		}
	}

	public static class ModifyBakingResult extends ModelEvent {
		private final Map<ResourceLocation, BakedModel> models;

		public ModifyBakingResult(Map<ResourceLocation, BakedModel> models) {
			this.models = models;
		}

		public Map<ResourceLocation, BakedModel> getModels() {
			return models;
		}

		public net.minecraft.client.resources.model.ModelBakery getModelBakery() {
			return bakery;
		}

		/**
		 * Each event in this stub builds its own new bakery, unlike Forge, which hands over the
		 * game's own model bakery.
		 */
		private final net.minecraft.client.resources.model.ModelBakery bakery = new net.minecraft.client.resources.model.ModelBakery();
	}

	public static class BakingCompleted extends ModelEvent {
		private final Map<ResourceLocation, BakedModel> models;

		public BakingCompleted(Map<ResourceLocation, BakedModel> models) {
			this.models = models;
		}

		public Map<ResourceLocation, BakedModel> getModels() {
			return models;
		}

		public net.minecraft.client.resources.model.ModelBakery getModelBakery() {
			return bakery;
		}

		/**
		 * This stub builds a fresh bakery here too, not the game's own.
		 */
		private final net.minecraft.client.resources.model.ModelBakery bakery = new net.minecraft.client.resources.model.ModelBakery();
	}
}
