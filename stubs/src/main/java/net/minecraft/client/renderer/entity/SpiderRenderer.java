// Stand-in for Minecraft's SpiderRenderer: draws a spider; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SpiderModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;

public class SpiderRenderer<T extends Monster> extends MobRenderer<T, SpiderModel<T>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/spider/spider.png");

	/**
	 * No eyes layer here; Minecraft adds a glowing one.
	 */
	public SpiderRenderer(EntityRendererProvider.Context context) {
		super(context, new SpiderModel<>(context.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171245_)), 0.8F);
	}

	@Override
	public ResourceLocation m_5478_(T entity) {
		return TEXTURE;
	}
}
