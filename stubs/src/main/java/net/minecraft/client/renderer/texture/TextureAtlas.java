// Stand-in for Minecraft's TextureAtlas: an atlas of sprites by id; called members only.
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
	public static final net.minecraft.resources.ResourceLocation f_118259_ = net.minecraft.resources.ResourceLocation.parse("minecraft:textures/atlas/blocks.png");
}
