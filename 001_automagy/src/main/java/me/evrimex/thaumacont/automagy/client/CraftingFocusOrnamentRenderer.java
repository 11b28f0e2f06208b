/*
 * Draws an extra ornament model on crafting focus items that carry the "transposing" entry, and
 * nothing for any other stack. The SPRITE model, registered by ClientSetup as an additional model,
 * is looked up on every call and drawn through the item renderer with ItemDisplayContext.NONE,
 * whatever context the caller passes. ENTRY is registered too but not read here.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.automagy.content.CraftingFocusItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class CraftingFocusOrnamentRenderer extends BlockEntityWithoutLevelRenderer {
	public static final ResourceLocation ENTRY = ResourceLocation.parse("thaumacont_automagy:item/crafting_focus_ornament_renderer");
	public static final ResourceLocation SPRITE = ResourceLocation.parse("thaumacont_automagy:item/crafting_focus_ornament");

	public CraftingFocusOrnamentRenderer() {
		super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
	}

	@Override
	public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack matrices,
			MultiBufferSource buffers, int light, int overlay) {
		if (!CraftingFocusItem.has(stack, "transposing")) return;
		Minecraft client = Minecraft.m_91087_();
		BakedModel model = client.m_91304_().getModel(SPRITE);
		matrices.m_85836_();
		try {
			matrices.m_85837_(0.5, 0.5, 0.5);
			client.m_91291_().m_115143_(stack, ItemDisplayContext.NONE, false, matrices, buffers, light, overlay,
					model);
		} finally {
			// Kept in finally so m_85849_ always follows m_85836_ even if drawing throws.
			matrices.m_85849_();
		}
	}
}
