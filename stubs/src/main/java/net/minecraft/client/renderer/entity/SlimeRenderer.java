// Stand-in for Minecraft's SlimeRenderer: draws a slime; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Slime;

public class SlimeRenderer extends MobRenderer<Slime, SlimeModel<Slime>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/slime/slime.png");

	/**
	 * Shadow stays 0.25 here; Minecraft scales it with slime size.
	 */
	public SlimeRenderer(EntityRendererProvider.Context context) {
		super(context, new SlimeModel<>(context.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171241_)), 0.25F);
	}

	@Override
	public ResourceLocation m_5478_(Slime entity) {
		return TEXTURE;
	}
}
