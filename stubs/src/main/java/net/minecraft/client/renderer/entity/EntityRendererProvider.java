// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the client's context; called members only.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> m_174009_(Context context);

	class Context {
		private final EntityModelSet models;
		/**
		 * With no client this makes a fresh empty dispatcher; Minecraft's context is given the
		 * client's dispatcher.
		 */
		private final EntityRenderDispatcher dispatcher = net.minecraft.client.Minecraft.m_91087_() != null ? net.minecraft.client.Minecraft.m_91087_().m_91290_() : new EntityRenderDispatcher();
		private final net.minecraft.client.resources.model.ModelManager modelManager = new net.minecraft.client.resources.model.ModelManager();

		public Context(EntityModelSet models) {
			this.models = models;
		}

		/** getEntityRenderDispatcher */
		public EntityRenderDispatcher m_174022_() {
			return dispatcher;
		}

		/** getModelManager */
		public net.minecraft.client.resources.model.ModelManager m_266367_() {
			return modelManager;
		}

		public EntityModelSet m_174027_() {
			return models;
		}

		public ModelPart m_174023_(ModelLayerLocation layer) {
			return models.m_171103_(layer);
		}
	}
}
