// Stand-in for Minecraft's SheepRenderer: draws a sheep; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Sheep;

public class SheepRenderer extends MobRenderer<Sheep, EntityModel<Sheep>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/sheep/sheep.png");

	/**
	 * No model or wool layer here; Minecraft adds both.
	 */
	public SheepRenderer(EntityRendererProvider.Context context) {
		super(context, null, 0.7F);
	}

	@Override
	public ResourceLocation m_5478_(Sheep entity) {
		return TEXTURE;
	}
}
