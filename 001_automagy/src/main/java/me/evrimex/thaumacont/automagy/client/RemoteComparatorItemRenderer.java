/*
 * Renders the remote comparator item with the block's model: it centres the pose, tilts it 55° in
 * GUI display and calls RemoteComparatorRenderer.draw with no stored item and unpowered, so the
 * plain texture is always used.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

// рендерер предмета удалённого компаратора — та же модель, что у блока, без сохранённого предмета и без питания.
public final class RemoteComparatorItemRenderer extends BlockEntityWithoutLevelRenderer
{

    /**
     * Создаёт рендерер предмета, использует системные рендерер блоков и модельки.
     */
    public RemoteComparatorItemRenderer()
    {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transform, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.3, 0.5);
        if (transform == ItemDisplayContext.GUI) {
            pose.m_252781_(Axis.f_252529_.m_252977_(55));
        }
        RemoteComparatorRenderer.draw(pose, buffers, light, overlay, false, false);
        // The push and pop keep the scale that draw applies from leaking into the caller's pose.
        pose.m_85849_();
    }
}
