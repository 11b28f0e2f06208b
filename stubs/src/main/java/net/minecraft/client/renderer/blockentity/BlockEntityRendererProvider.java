// Stand-in for Minecraft's BlockEntityRendererProvider: builds a block entity renderer from the client's context; called members only.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T> {
	BlockEntityRenderer<T> m_173570_(Context context);

	class Context {
		public Context() {
		}

		/** bakeLayer: the model part of a registered layer. */
		public net.minecraft.client.model.geom.ModelPart m_173582_(net.minecraft.client.model.geom.ModelLayerLocation layer) {
			return net.minecraft.client.Minecraft.m_91087_().m_167973_().m_171103_(layer);
		}

		/** getEntityRenderer */
		public net.minecraft.client.renderer.entity.EntityRenderDispatcher m_234446_() {
			return net.minecraft.client.Minecraft.m_91087_().m_91290_();
		}

		/** getItemRenderer */
		public net.minecraft.client.renderer.entity.ItemRenderer m_234447_() {
			return net.minecraft.client.Minecraft.m_91087_().m_91291_();
		}
	}
}
