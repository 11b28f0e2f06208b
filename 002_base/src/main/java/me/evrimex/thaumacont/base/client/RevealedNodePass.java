/*
 * Defers drawing of aura nodes to a later world render stage. Callers enqueue a node along with a
 * copy of their current pose matrix and a distance. Entries are then drawn at the after-particles
 * stage through EnergizedNodeRenderer with a fresh pose stack seeded from that copy. The queue is
 * cleared at the after-solid-blocks stage and after every drawing attempt, so entries never carry
 * over into another frame. Lowest priority makes this subscriber run after others listening to the
 * same event.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class RevealedNodePass {
    private record Entry(AuraNodeBlockEntity node, Matrix4f pose, double distance, boolean revealed) {}
    private static final ArrayList<Entry> PENDING = new ArrayList<>();

    private RevealedNodePass() {}

    static void enqueue(AuraNodeBlockEntity node, PoseStack pose, double distance, boolean revealed) {
        // The matrix is copied because the caller's pose stack keeps changing after this call
        // returns.
        PENDING.add(new Entry(node, new Matrix4f(pose.m_85850_().m_252922_()), distance, revealed));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS) {
            PENDING.clear();
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft minecraft = Minecraft.m_91087_();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        try {
            // With no client level nothing is drawn, but the finally block still empties the
            // queue.
            if (minecraft.f_91073_ == null) return;
            buffers.m_109911_();
            for (Entry entry : PENDING) {
                AuraNodeBlockEntity node = entry.node();
                // Skips nodes that fail the first check or that belong to a level other than the
                // client's current one.
                if (node.m_58901_() || node.m_58904_() != minecraft.f_91073_) continue;
                PoseStack pose = new PoseStack();
                pose.m_85850_().m_252922_().set(entry.pose());
                // The revealed flag is passed for both boolean arguments.
                EnergizedNodeRenderer.renderNode(node.m_58899_(), node.aspects(), node.nodeType(),
                        node.nodeModifier(), entry.revealed(), entry.revealed(), entry.distance(), pose, buffers);
            }
            buffers.m_109911_();
        } finally {
            PENDING.clear();
        }
    }
}
