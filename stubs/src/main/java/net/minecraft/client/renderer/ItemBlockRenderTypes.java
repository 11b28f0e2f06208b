// Stand-in for Minecraft's ItemBlockRenderTypes: the render type chosen for each fluid and block.
package net.minecraft.client.renderer;

public class ItemBlockRenderTypes {
	private static final java.util.Map<Object, RenderType> TYPES = new java.util.HashMap<>();

	public static void setRenderLayer(net.minecraft.world.level.material.Fluid fluid, RenderType type) {
		TYPES.put(fluid, type);
	}

	public static void setRenderLayer(net.minecraft.world.level.block.Block block, RenderType type) {
		TYPES.put(block, type);
	}

	/** getRenderType: the block's layer as an entity's render type; solid unless one was set. */
	public static RenderType m_109284_(net.minecraft.world.level.block.state.BlockState state, boolean fabulous) {
		return TYPES.getOrDefault(state.m_60734_(), RenderType.m_110451_());
	}
}
