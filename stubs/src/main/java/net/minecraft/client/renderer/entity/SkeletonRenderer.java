// Stand-in for Minecraft's SkeletonRenderer: draws a skeleton; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

public class SkeletonRenderer extends HumanoidMobRenderer<AbstractSkeleton, HumanoidModel<AbstractSkeleton>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/skeleton/skeleton.png");

	/**
	 * No model or layers here; Minecraft also adds armour and held-item layers.
	 */
	public SkeletonRenderer(EntityRendererProvider.Context context) {
		super(context, null, 0.5F);
	}

	@Override
	public ResourceLocation m_5478_(AbstractSkeleton entity) {
		return TEXTURE;
	}
}
