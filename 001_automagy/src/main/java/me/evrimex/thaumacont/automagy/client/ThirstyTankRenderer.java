/*
 * Draws the thirsty tank's fluid: the fluid's still texture as a surface at the height the fill
 * reaches, tinted as the fluid's client extension says.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.automagy.content.ThirstyTankBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

public final class ThirstyTankRenderer implements BlockEntityRenderer<ThirstyTankBlockEntity> {
    public ThirstyTankRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(ThirstyTankBlockEntity tank, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The block entity's public tank field is read directly, once per frame.
        var fluid = tank.tank.getFluid();
        // Returning early skips the texture lookup for an empty fluid stack.
        if (fluid.isEmpty()) return;
        var style = IClientFluidTypeExtensions.of(fluid.getFluid());
        // The still texture's location is resolved to a sprite in the InventoryMenu atlas, so UVs
        // must come from the sprite, not raw 0 to 1 values.
        var sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(style.getStillTexture(fluid));
        int tint = style.getTintColor(fluid);
        // The float factor makes the division fractional; for example, 500 of 1000 gives 0.0625 +
        // 0.4375 = 0.5, and the top ranges from 0.0625 to 0.9375.
        float top = 0.0625F + 0.875F * tank.tank.getFluidAmount() / tank.tank.getCapacity();
        var out = buffers.m_6299_(RenderType.m_110466_());
        var matrix = pose.m_85850_().m_252922_();
        // The quad is inset one pixel on each side. Each corner's 0 to 1 position times 16 picks
        // the matching texel of the sprite, and the ARGB tint is split into channels, with alpha
        // taken from the top byte.
        for (float[] p : new float[][] {{0.0625F, 0.0625F}, {0.0625F, 0.9375F}, {0.9375F, 0.9375F}, {0.9375F, 0.0625F}})
            out.m_252986_(matrix, p[0], top, p[1])
                    .m_85950_((tint >> 16 & 0xFF) / 255F, (tint >> 8 & 0xFF) / 255F, (tint & 0xFF) / 255F, (tint >> 24 & 0xFF) / 255F)
                    .m_7421_(sprite.m_118367_(p[0] * 16), sprite.m_118393_(p[1] * 16)).m_86008_(overlay).m_85969_(light)
                    .m_252939_(pose.m_85850_().m_252943_(), 0F, 1F, 0F).m_5752_();
    }
}
