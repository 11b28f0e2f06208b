/*
 * The shared body of the block entity renderers that draw the item in the block's first slot,
 * resting on the block as an item on the ground.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

abstract class SlotItemRenderer implements BlockEntityRenderer<BlockEntity> {
    @Override
    public void m_6922_(BlockEntity entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        // The first slot holds what rests on the block.
        ItemStack stack = entity instanceof Container container && container.m_6643_() > 0 ? container.m_8020_(0) : ItemStack.f_41583_;
        if (!stack.m_41619_())
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.GROUND, light, overlay, pose, buffers, entity.m_58904_(), (int) entity.m_58899_().m_121878_());
        pose.m_85849_();
    }
}
