// Stand-in for Minecraft's WolfRenderer: draws a wolf; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

public class WolfRenderer extends MobRenderer<Wolf, EntityModel<Wolf>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/wolf/wolf.png");

	public WolfRenderer(EntityRendererProvider.Context context) {
		super(context, null, 0.5F);
	}

	/**
	 * Always the wild texture here; Minecraft also has tame and angry ones.
	 */
	@Override
	public ResourceLocation m_5478_(Wolf entity) {
		return TEXTURE;
	}
}
