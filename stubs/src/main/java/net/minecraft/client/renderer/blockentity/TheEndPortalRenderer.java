// Stand-in for Minecraft's TheEndPortalRenderer: the end portal's textures; called members only.
package net.minecraft.client.renderer.blockentity;

public class TheEndPortalRenderer {
	public static final net.minecraft.resources.ResourceLocation f_112627_ = net.minecraft.resources.ResourceLocation.parse("minecraft:textures/entity/end_portal.png");
}
