/*
 * The vis beam from a relay to the relay or source it draws from: a thin camera-facing ribbon
 * from the relay's beam point to the parent point the relay last showed, scrolling its texture
 * with time. A relay with no parent draws nothing.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.content.VisRelayBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class VisRelayBeam {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/misc/beam1.png");

    private VisRelayBeam() {
    }

    public static void render(VisRelayBlockEntity relay, float time, PoseStack pose, MultiBufferSource buffers) {
        Vec3 parent = relay.displayedParentPoint();
        if (parent == null) return;
        Vec3 origin = Vec3.m_82528_(relay.m_58899_());
        Vec3 from = relay.beamPoint().m_82546_(origin), to = parent.m_82546_(origin);
        Vec3 camera = Minecraft.m_91087_().m_91288_() == null ? from : Minecraft.m_91087_().m_91288_().m_146892_().m_82546_(origin);
        Vec3 side = to.m_82546_(from).m_82537_(camera.m_82546_(from));
        if (side.m_82556_() < 1.0E-8) return;
        side = side.m_82541_().m_82490_(0.05);
        float scroll = time * 0.02F % 1F, length = (float) to.m_82554_(from);
        VertexConsumer out = TCRenderTypes.buffer(buffers, TCRenderTypes.softParticles(TEXTURE));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        vertex(out, matrix, from.m_82546_(side), scroll, 0);
        vertex(out, matrix, to.m_82546_(side), scroll + length, 0);
        vertex(out, matrix, to.m_82549_(side), scroll + length, 1);
        vertex(out, matrix, from.m_82549_(side), scroll, 1);
    }

    private static void vertex(VertexConsumer out, Matrix4f matrix, Vec3 at, float u, float v) {
        out.m_252986_(matrix, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_).m_85950_(1, 0.6F, 1, 0.6F).m_7421_(u, v).m_85969_(15728880).m_5752_();
    }
}
