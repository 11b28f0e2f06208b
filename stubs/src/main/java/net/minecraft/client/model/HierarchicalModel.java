// Stand-in for Minecraft's HierarchicalModel: an entity model drawn from one root part and its children; called members only, nothing is drawn.
package net.minecraft.client.model;

import java.util.Optional;
import java.util.function.Function;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
	protected HierarchicalModel() {
		this(RenderType::m_110458_);
	}

	protected HierarchicalModel(Function<ResourceLocation, RenderType> renderType) {
		super(renderType);
	}

	/** root */
	public abstract ModelPart m_142109_();

	@Override
	public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
		m_142109_().m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
	}
}
