// Stand-in for Minecraft's LivingEntityRenderer: a living entity's model, shadow and layers; called members only, nothing is drawn.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
	protected M f_115290_;
	protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.f_115290_ = model;
		this.f_114477_ = shadowRadius;
	}

	public final boolean m_115326_(RenderLayer<T, M> layer) {
		return f_115291_.add(layer);
	}

	@Override
	public M m_7200_() {
		return f_115290_;
	}

	/**
	 * Only the layers run here, given zero for limb swing, head yaw and pitch; Minecraft also
	 * poses and draws the model itself.
	 */
	@Override
	public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
		pose.m_85836_();
		m_7546_(entity, pose, partialTick);
		for (RenderLayer<T, M> layer : f_115291_)
			layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, entity.f_19797_ + partialTick, 0, 0);
		pose.m_85849_();
		super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
	}

	protected void m_7546_(T entity, PoseStack pose, float partialTick) {
	}

	/** Packs the white flash and the red hurt tint into overlay coordinates. */
	public static int m_115338_(LivingEntity entity, float whiteOverlay) {
		return net.minecraft.client.renderer.texture.OverlayTexture.m_118093_(net.minecraft.client.renderer.texture.OverlayTexture.m_118088_(whiteOverlay), net.minecraft.client.renderer.texture.OverlayTexture.m_118096_(entity.f_20916_ > 0 || entity.f_20919_ > 0));
	}
}
