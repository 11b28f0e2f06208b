// Stand-in for Minecraft's BlockEntityRendererProvider: builds a block entity renderer from the client's context; called members only.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T> {
	BlockEntityRenderer<T> m_173570_(Context context);

	class Context {
		public Context() {
		}
	}
}
