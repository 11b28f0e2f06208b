/*
 * Draws the eager chest item by handing one shared EagerChestBlockEntity to the same object passed
 * as the first super argument. The stack and display context are ignored, so every stack looks
 * alike.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.automagy.content.Content;
import me.evrimex.thaumacont.automagy.content.EagerChestBlock;
import me.evrimex.thaumacont.automagy.content.EagerChestBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class EagerChestItemRenderer extends BlockEntityWithoutLevelRenderer {
	/**
	 * Built once per renderer at BlockPos.f_121853_ with the block's default state; the cast
	 * throws if Content.EAGER_CHEST doesn't hold an EagerChestBlock.
	 */
	private final EagerChestBlockEntity tile = new EagerChestBlockEntity(BlockPos.f_121853_,
			((EagerChestBlock) Content.EAGER_CHEST.get()).m_49966_());

	public EagerChestItemRenderer() {
		super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
	}

	@Override
	public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack matrices, MultiBufferSource buffers,
			int light, int overlay) {
		Minecraft.m_91087_().m_167982_().m_112272_(tile, matrices, buffers, light, overlay);
	}
}
