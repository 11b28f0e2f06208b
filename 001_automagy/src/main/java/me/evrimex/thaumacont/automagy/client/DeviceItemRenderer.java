/*
 * The common renderer of the Automagy devices that hold stacks: the first stack the device holds
 * turns slowly above it. A device without stacks shows nothing beyond its block model.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

abstract class DeviceItemRenderer<T extends InventoryBlockEntity> implements BlockEntityRenderer<T> {
    /** Height above the block's base at which the stack turns. */
    protected double height() {
        return 1.2;
    }

    @Override
    public void m_6922_(T tile, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        ItemStack shown = ItemStack.f_41583_;
        for (int slot = 0; slot < tile.m_6643_() && shown.m_41619_(); slot++) shown = tile.m_8020_(slot);
        if (shown.m_41619_()) return;
        float time = (tile.m_58904_() == null ? 0 : tile.m_58904_().m_46467_()) + partialTick;
        pose.m_85836_();
        pose.m_85837_(0.5, height(), 0.5);
        pose.m_85841_(0.5F, 0.5F, 0.5F);
        pose.m_252781_(Axis.f_252436_.m_252977_(time * 2));
        Minecraft.m_91087_().m_91291_().m_269128_(shown, ItemDisplayContext.GROUND, light, overlay, pose, buffers, tile.m_58904_(), 0);
        pose.m_85849_();
    }
}
