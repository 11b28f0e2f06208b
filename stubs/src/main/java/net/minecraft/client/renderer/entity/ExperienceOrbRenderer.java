// Stand-in for Minecraft's ExperienceOrbRenderer: draws an experience orb; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ExperienceOrb;

public class ExperienceOrbRenderer extends EntityRenderer<ExperienceOrb> {
	public ExperienceOrbRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(ExperienceOrb entity) {
		return net.minecraft.client.renderer.texture.TextureAtlas.f_118259_;
	}
}
