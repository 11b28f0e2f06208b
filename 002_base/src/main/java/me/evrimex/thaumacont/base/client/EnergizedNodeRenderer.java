/*
 * Draws aura nodes as camera-facing strips, one layer per visible aspect and a core strip, the
 * same drawing the node jar item uses. renderNode is shared: energized nodes call it for their
 * own aura, and the revealed-node pass for aura nodes. A node farther away is drawn larger so it
 * stays visible, up to the distance given; hidden nodes and nodes past that distance are skipped.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.EnergizedNodeBlockEntity;
import me.evrimex.thaumacont.base.content.NodeJarData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class EnergizedNodeRenderer implements BlockEntityRenderer<EnergizedNodeBlockEntity> {
    public EnergizedNodeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(EnergizedNodeBlockEntity node, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        renderNode(node.m_58899_(), node.aura(), node.nodeType(), node.nodeModifier(), true, false, 64, pose, buffers);
        pose.m_85849_();
    }

    /**
     * Draws a node at the pose's origin. visible false draws nothing; depthCheck is whether the
     * strips are hidden by nearer blocks, which the drawing state decides; viewDistance is how far
     * away, in blocks, the node is still drawn.
     */
    public static void renderNode(BlockPos pos, AspectAmounts aspects, AuraNodeType type, AuraNodeModifier modifier, boolean visible,
            boolean depthCheck, double viewDistance, PoseStack pose, MultiBufferSource buffers) {
        if (!visible || aspects == null || aspects.isEmpty()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        double distance = minecraft.m_91288_() == null ? 0 : minecraft.m_91288_().m_20182_().m_82554_(Vec3.m_82512_(pos));
        if (distance > viewDistance) return;
        pose.m_85836_();
        pose.m_252781_(minecraft.m_91290_().m_253208_());
        float scale = (float) Math.max(1, distance / 16);
        pose.m_85841_(scale, scale, scale);
        NodeJarRenderer.itemNode(new NodeJarData(aspects, type, modifier, ""), pose, buffers);
        pose.m_85849_();
    }
}
