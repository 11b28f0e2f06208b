// Stand-in for Minecraft's ItemRenderer: draws item stacks; nothing is drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
	private final net.minecraft.client.renderer.ItemModelShaper itemModelShaper = new net.minecraft.client.renderer.ItemModelShaper();

	/** getItemModelShaper */
	public net.minecraft.client.renderer.ItemModelShaper m_115103_() {
		return itemModelShaper;
	}

	/** renderStatic: draws a stack in the given display context; nothing is drawn. */
	public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
	}

	/** render: draws a stack with the given model; nothing is drawn. */
	public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffers, int light, int overlay, net.minecraft.client.resources.model.BakedModel model) {
	}

	/** getModel: the stack's baked model */
	public net.minecraft.client.resources.model.BakedModel m_174264_(ItemStack stack, Level level, net.minecraft.world.entity.LivingEntity entity, int seed) {
		return itemModelShaper.m_109406_(stack);
	}
}
