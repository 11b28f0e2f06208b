/*
 * Hands aura nodes to the revealed-node pass, which draws them after the particles: every node in
 * view is queued with its distance from the camera, and whether the player can see it now, with
 * revealing gear worn or a revealing item held. With the EntityCulling mod present, aura nodes are
 * added to its list of block entities that are never culled, since a node has no solid body for
 * the culling test to see.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Collection;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.RevealingGear;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public class AuraNodeRenderer implements BlockEntityRenderer<AuraNodeBlockEntity> {
    public AuraNodeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(AuraNodeBlockEntity node, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        double distance = minecraft.m_91288_() == null ? 0 : minecraft.m_91288_().m_20182_().m_82554_(Vec3.m_82512_(node.m_58899_()));
        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        RevealedNodePass.enqueue(node, pose, distance, RevealingGear.visible(minecraft.f_91074_, true));
        pose.m_85849_();
    }

    @Override
    public boolean m_5932_(AuraNodeBlockEntity node) {
        return true;
    }

    /** Adds thaumacontinuum:aura_node to EntityCulling's block entity whitelist when that mod is loaded. */
    @SuppressWarnings("unchecked")
    public static void registerEntityCullingCompatibility() {
        if (!ModList.get().isLoaded("entityculling")) return;
        try {
            Class<?> base = Class.forName("dev.tr7zw.entityculling.EntityCullingModBase");
            Object instance = base.getField("instance").get(null);
            Object config = base.getField("config").get(instance);
            ((Collection<String>) config.getClass().getField("blockEntityWhitelist").get(config)).add("thaumacontinuum:aura_node");
        } catch (ReflectiveOperationException | ClassCastException failure) {
            LogUtils.getLogger().warn("EntityCulling is loaded but its block entity whitelist was not found", failure);
        }
    }
}
