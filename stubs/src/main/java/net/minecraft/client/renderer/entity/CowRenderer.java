// Stand-in for Minecraft's CowRenderer: draws a cow; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;

public class CowRenderer extends MobRenderer<Cow, EntityModel<Cow>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/cow/cow.png");

	/**
	 * No model here; Minecraft bakes a cow model.
	 */
	public CowRenderer(EntityRendererProvider.Context context) {
		super(context, null, 0.7F);
	}

	@Override
	public ResourceLocation m_5478_(Cow entity) {
		return TEXTURE;
	}
}
