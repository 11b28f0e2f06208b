// Stand-in for Minecraft's PlayerRenderer: draws a player; nothing is drawn.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
		super(context, new PlayerModel<>(context.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171162_), slim), 0.5F);
	}

	/** renderRightHand: the player's right arm in first person; nothing is drawn. */
	public void m_117770_(com.mojang.blaze3d.vertex.PoseStack pose, net.minecraft.client.renderer.MultiBufferSource buffers, int light, AbstractClientPlayer player) {
	}

	@Override
	public ResourceLocation m_5478_(AbstractClientPlayer entity) {
		return ResourceLocation.parse("minecraft:textures/entity/player/wide/steve.png");
	}
}
