// Stand-in for Minecraft's VillagerRenderer: draws a villager; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer extends MobRenderer<Villager, VillagerModel<Villager>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.parse("minecraft:textures/entity/villager/villager.png");

	/**
	 * No head, profession or crossed-arms item layers here, unlike Minecraft.
	 */
	public VillagerRenderer(EntityRendererProvider.Context context) {
		super(context, new VillagerModel<>(context.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171210_)), 0.5F);
	}

	@Override
	public ResourceLocation m_5478_(Villager entity) {
		return TEXTURE;
	}
}
