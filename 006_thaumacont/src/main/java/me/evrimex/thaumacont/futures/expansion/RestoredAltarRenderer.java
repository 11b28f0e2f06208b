/*
 * Draws the restored infusion matrix item as its block: the ancient and eldritch matrices have no
 * baked item model of their own, so the item renderer hands the block's default state to the block
 * renderer. One renderer is made lazily, on the client, the first time an item asks for it.
 */
package me.evrimex.thaumacont.futures.expansion;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class RestoredAltarRenderer extends BlockEntityWithoutLevelRenderer {
    private static RestoredAltarRenderer instance;

    public static BlockEntityWithoutLevelRenderer itemRenderer() {
        if (instance == null) instance = new RestoredAltarRenderer();
        return instance;
    }

    private RestoredAltarRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transform, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (stack.m_41720_() instanceof BlockItem item)
            Minecraft.m_91087_().m_91289_().m_110912_(item.m_40614_().m_49966_(), pose, buffers, light, overlay);
    }
}
