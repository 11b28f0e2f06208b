// Stand-in for Minecraft's ChickenRenderer: draws a chicken; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Chicken;

public class ChickenRenderer extends MobRenderer<Chicken, EntityModel<Chicken>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/chicken.png");

	/**
	 * No model here; Minecraft bakes a chicken model from its layer.
	 */
	public ChickenRenderer(EntityRendererProvider.Context context) {
		super(context, null, 0.3F);
	}

	@Override
	public ResourceLocation m_5478_(Chicken entity) {
		return TEXTURE;
	}
}
