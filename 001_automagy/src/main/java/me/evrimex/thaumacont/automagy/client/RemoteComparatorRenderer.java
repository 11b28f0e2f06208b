/*
 * Renders the remote comparator block entity: the model is turned by the block's FACING and
 * textured by whether slot 0 holds an item and whether the entity reports visual power, and any
 * stored item bobs and spins above it. The static draw is shared with the item renderer.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.automagy.content.RemoteComparatorBlock;
import me.evrimex.thaumacont.automagy.content.RemoteComparatorBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

// рендерер блока удалённого компаратора: модель, повёрнутая по FACING, и парящий над ней сохранённый предмет.
public final class RemoteComparatorRenderer implements BlockEntityRenderer<RemoteComparatorBlockEntity>
{

    /**
     * Создаёт рендерер.
     */
    public RemoteComparatorRenderer(BlockEntityRendererProvider.Context context)
    {
    }

    // Крутящийся предмет рисуется только когда в блоке что-то сохранено.
    @Override
    public void m_6922_(RemoteComparatorBlockEntity tile, float partialTick,
                        PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.0, 0.5);
        // The yaw is 90 minus the m_122435_ value of FACING; the model draw stays inside this push
        // so neither the turn nor draw's scale reaches the floating item.
        pose.m_252781_(Axis.f_252436_.m_252977_(
                90 - tile.m_58900_().m_61143_(RemoteComparatorBlock.FACING).m_122435_()));
        draw(pose, buffers, light, overlay, !tile.stored(0).m_41619_(), tile.visuallyPowered());
        pose.m_85849_();

        if (!tile.stored(0).m_41619_()) {
            // время мира с учётом partialTick — для покачивания и вращения предмета
            float time = (tile.m_58904_() == null ? 0 : tile.m_58904_().m_46467_()) + partialTick;
            pose.m_85836_();
            // Height swings 0.04 around 0.35 with a period of about 126 time units (2π / 0.05),
            // and the item turns 2 units per time unit.
            pose.m_85837_(0.5, 0.35 + Math.sin(time * 0.05) * 0.04, 0.5);
            pose.m_85841_(0.35F, 0.35F, 0.35F);
            pose.m_252781_(Axis.f_252436_.m_252977_(time * 2));
            Minecraft.m_91087_().m_91291_().m_269128_(tile.stored(0),
                    ItemDisplayContext.GROUND, light, overlay, pose, buffers, tile.m_58904_(), 0);
            pose.m_85849_();
        }
    }

    public static void draw(PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                            boolean hasItem, boolean powered) {
        // Scales without its own push, so callers must wrap this call in a push and pop.
        pose.m_85841_(0.5F, 0.5F, 0.5F);
        ResourceLocation tex = new ResourceLocation("thaumacont_automagy",
                "textures/models/comparator" + (hasItem ? (powered ? "signaling" : "reading") : "") + ".png");
        ExternalObj.COMPARATOR.drawAll(pose, buffers.m_6299_(RenderType.m_110458_(tex)), light, overlay);
    }
}
