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
}
