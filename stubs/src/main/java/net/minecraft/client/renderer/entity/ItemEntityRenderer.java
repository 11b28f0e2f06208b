// Stand-in for Minecraft's ItemEntityRenderer: draws a dropped item; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;

public class ItemEntityRenderer extends EntityRenderer<ItemEntity> {
	public ItemEntityRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.15F;
	}

	@Override
	public ResourceLocation m_5478_(ItemEntity entity) {
		return net.minecraft.client.renderer.texture.TextureAtlas.f_118259_;
	}
}
