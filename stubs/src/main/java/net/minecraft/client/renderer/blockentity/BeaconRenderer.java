// Stand-in for Minecraft's BeaconRenderer: the beacon beam's texture; called members only.
package net.minecraft.client.renderer.blockentity;

public class BeaconRenderer {
	public static void m_112184_(com.mojang.blaze3d.vertex.PoseStack pose, net.minecraft.client.renderer.MultiBufferSource buffers, net.minecraft.resources.ResourceLocation texture, float partialTick, float textureScale, long gameTime, int yOffset, int height, float[] colors, float beamRadius, float glowRadius) {
	}
}
