/*
 * Draws the node stabilizer and the node transducer: each holds a glowing lens that turns slowly
 * above the block, faster while the device is powered. A resource reload checks that the lens
 * texture is present; without it nothing is drawn.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.entity.BlockEntity;

public class NodeDeviceRenderer implements BlockEntityRenderer<BlockEntity> {
    private static final ResourceLocation LENS = ResourceLocation.parse("thaumacontinuum:textures/models/node_stabilizer.png");
    private static boolean textured = true;

    public NodeDeviceRenderer(BlockEntityRendererProvider.Context context) {
    }

    public static void reload(ResourceManager resources) {
        textured = resources.m_213713_(LENS).isPresent();
    }

    @Override
    public void m_6922_(BlockEntity device, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (!textured || device.m_58904_() == null) return;
        boolean powered = device.m_58904_().m_276867_(device.m_58899_());
        float time = (device.m_58904_().m_46467_() % 32768L) + partialTick;
        pose.m_85836_();
        pose.m_85837_(0.5, 1.1, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(time * (powered ? 6F : 1F) % 360F));
        ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110473_(LENS)), pose.m_85850_().m_252922_(), 0.3F, 0, 0, 1, 1, 1, 1, 1, 0.8F, 15728880);
        pose.m_85849_();
    }
}
