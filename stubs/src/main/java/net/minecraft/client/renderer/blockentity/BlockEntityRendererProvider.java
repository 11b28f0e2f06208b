// Stand-in for Minecraft's BlockEntityRendererProvider: builds a block entity renderer from the client's context; called members only.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T> {
	BlockEntityRenderer<T> m_173570_(Context context);

	class Context {
		public Context() {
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
