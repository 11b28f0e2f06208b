// Stand-in for Minecraft's PigRenderer: draws a pig; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;

public class PigRenderer extends MobRenderer<Pig, EntityModel<Pig>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/pig/pig.png");

	/**
	 * No model here; Minecraft bakes a pig model.
	 */
	public PigRenderer(EntityRendererProvider.Context context) {
		super(context, null, 0.7F);
	}

	@Override
	public ResourceLocation m_5478_(Pig entity) {
		return TEXTURE;
	}
}
