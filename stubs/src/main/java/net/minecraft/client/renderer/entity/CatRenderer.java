// Stand-in for Minecraft's CatRenderer: draws a cat; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cat;

public class CatRenderer extends MobRenderer<Cat, EntityModel<Cat>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/cat/tabby.png");

	public CatRenderer(EntityRendererProvider.Context context) {
		super(context, null, 0.4F);
	}

	/**
	 * Always tabby here; Minecraft picks the cat's variant texture.
	 */
	@Override
	public ResourceLocation m_5478_(Cat entity) {
		return TEXTURE;
	}
}
