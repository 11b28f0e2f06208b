/*
 * Renders the item form of the crystal block by reading the kind string from the item's
 * RedcrystalBlock and passing it to RedcrystalRenderer.draw unpowered, with every connection bit
 * set and facing up; stacks whose item is not a BlockItem for a RedcrystalBlock draw nothing.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.automagy.content.RedcrystalBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Рендерер предмета красного кристалла: тип кристалла берётся из блока предмета,
 * рисуется без питания и со всеми рёбрами.
 */
public final class RedcrystalItemRenderer extends BlockEntityWithoutLevelRenderer {

    /** Создаёт рендерер предмета, использует системные рендерер блоков и модельки. */
    public RedcrystalItemRenderer()
    {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transform, PoseStack pose, MultiBufferSource buffers, int light, int overlay)
    {
        if (stack.m_41720_() instanceof BlockItem blockItem && blockItem.m_40614_() instanceof RedcrystalBlock block) {
            pose.m_85836_();
            // Moves to the horizontal centre and 0.3 up before the optional GUI tilt, so the tilt
            // pivots about that point.
            pose.m_85837_(0.5, 0.3, 0.5);

            if (transform == ItemDisplayContext.GUI) {
                // в GUI кристалл наклонён на 55° по X
                pose.m_252781_(Axis.f_252529_.m_252977_(55));
            }

            // Mask 0b111111 sets all six direction bits, so every edge that WORLD_BIT maps for UP
            // is drawn.
            RedcrystalRenderer.draw(pose, buffers, light, overlay, block.kind, false, 0b111111, Direction.UP);
            pose.m_85849_();
        }
    }
}
