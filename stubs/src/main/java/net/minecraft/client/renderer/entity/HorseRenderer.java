// Stand-in for Minecraft's HorseRenderer: draws a horse; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.Horse;

public class HorseRenderer extends MobRenderer<Horse, EntityModel<Horse>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/horse/horse_white.png");

	public HorseRenderer(EntityRendererProvider.Context context) {
		super(context, null, 0.75F);
	}

	/**
	 * Always white here; Minecraft picks the horse's variant texture.
	 */
	@Override
	public ResourceLocation m_5478_(Horse entity) {
		return TEXTURE;
	}
}
