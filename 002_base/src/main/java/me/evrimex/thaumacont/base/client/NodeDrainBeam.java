/*
 * Draws an animated, wavy ribbon from a point just in front of a player to the centre of a block.
 * The package-private overload reads the player id and colour from an aura node. The public
 * overload finds that player by UUID and needs them to pass the m_6117_ check. It then computes a
 * swaying source point from their interpolated angles and rot, and passes both ends to between.
 * between cuts the span into segments sized by the client config, builds wobbling points whose
 * offsets fade at both ends, and emits two crossed quad strips.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public final class NodeDrainBeam {
    private static final ResourceLocation TEXTURE =
        ResourceLocation.parse("thaumacontinuum:textures/misc/wispy.png");

    private NodeDrainBeam() {}

    static void render(AuraNodeBlockEntity me, float partialTick,
                              PoseStack ps, MultiBufferSource buffers) {
        render(me, me.drainer(), me.drainColor(), partialTick, ps, buffers);
    }

    public static void render(BlockEntity me, UUID drainerId, int drainColor,
                              float partialTick, PoseStack ps, MultiBufferSource buffers) {
        if (me.m_58904_() == null || drainerId == null) return;
        Player focusUser = me.m_58904_().m_46003_(drainerId);
        if (focusUser == null || !focusUser.m_6117_()) return;
        float rot = focusUser.m_21252_();
        // rotFunc swings between -10 and 10 as rot grows, and is 0 when rot is 0, so the source
        // point starts with no sway. Scaled by 0.01 and 0.015, it adds at most 0.1 and 0.15
        // radians of wobble.
        float rotFunc = (float) Math.sin(rot / 10F) * 10F;
        // The player's angles are in degrees, and 0.017453292 converts them to radians before the
        // fixed offset is rotated.
        Vec3 lookVec = new Vec3(-0.1, -0.1, 0.5)
            .m_82496_(-Mth.m_14179_(partialTick, focusUser.f_19860_, focusUser.m_146909_()) * 0.017453292F)
            .m_82524_(-Mth.m_14189_(partialTick, focusUser.f_19859_, focusUser.m_146908_()) * 0.017453292F)
            .m_82524_(-rotFunc * 0.01F)
            .m_82496_(-rotFunc * 0.015F);
        Vec3 srcVec = focusUser.m_20299_(partialTick).m_82549_(lookVec);
        Vec3 dstVec = Vec3.m_82512_(me.m_58899_());
        // intensity ramps from 0 to 1 over the first 10 units of rot. For example, rot 5 gives
        // 0.5, so only half of the segments are drawn.
        between(Vec3.m_82528_(me.m_58899_()), srcVec, dstVec, drainColor,
            Math.min(rot, 10F) / 10F, ps, buffers);
    }

    static void between(Vec3 interp, Vec3 src, Vec3 dst, int drainColor, float intensity,
                                PoseStack ps, MultiBufferSource buffers) {
        Vec3 diff = src.m_82546_(dst);
        float distance = (float) diff.m_82553_();
        float beamquality = TCConfig.CLIENT.golemLinkQuality() / 2F;
        // For example, distance 7.6 rounds to 8, and a quality of 4 halves to 2, giving 16
        // segments. Any distance under 0.5 rounds to 0, so nothing is drawn.
        float segments = Math.round(distance) * beamquality;
        if (segments <= 0 || distance < 0.000001) return;
        // Points run from dst at index 0 toward src. A partial intensity therefore grows the beam
        // out from the block toward the player.
        int partitions = (int) (segments * intensity);
        VertexConsumer buffer = TCRenderTypes.buffer(buffers, TCRenderTypes.runes(TEXTURE));
        float yOffset = 0;
        // Integer division happens before the float conversion, so time advances in steps of 30
        // ms.
        float time = System.nanoTime() / 30_000_000;
        Vec3 off = dst.m_82546_(interp);
        ps.m_85836_();
        // After this shift, positions are relative to dst, which is why point only needs to scale
        // diff.
        ps.m_85837_(off.f_82479_, off.f_82480_, off.f_82481_);
        // There are two passes, one with a vertical half-width and one with a horizontal
        // half-width. They give two ribbons crossed at right angles, each 0.3 wide.
        for (int i = 0; i < 2; i++) {
            Vec3 a1 = i == 0 ? new Vec3(0.0, 0.15, 0.0) : new Vec3(0.15, 0.0, 0.0);
            Point prev = point(0, segments, diff, src, distance, beamquality, time);
            for (int j = 1; j <= partitions; j++) {
                Point curr = point(j, segments, diff, src, distance, beamquality, time);
                // Each quad spans prev to curr. The -a1 edge takes v = 1 and the +a1 edge takes v
                // = 0, so the texture's v axis crosses the ribbon.
                vertex(buffer, ps, prev, a1.m_82490_(-1), yOffset + 1, drainColor);
                vertex(buffer, ps, prev, a1, yOffset, drainColor);
                vertex(buffer, ps, curr, a1, yOffset, drainColor);
                vertex(buffer, ps, curr, a1.m_82490_(-1), yOffset + 1, drainColor);
                prev = curr;
            }
        }
        ps.m_85849_();
    }

    private static Point point(int segment, float segments, Vec3 diff, Vec3 src,
                               float distance, float beamquality, float time) {
        float fac = segment / segments;
        // alpha is 1 at the middle and 0 at both ends. For example, with 16 segments, segment 4
        // gives 1 - |4 - 8| / 8 = 0.5.
        float alpha = 1 - Math.abs(segment - segments / 2.0F) / (segments / 2.0F);
        // Taking the source position modulo 16 changes the phase, so beams from different places
        // do not wobble in step.
        double rOffX = src.f_82481_ % 16, rOffY = src.f_82479_ % 16, rOffZ = src.f_82480_ % 16;
        double xOff =
            Math.sin((distance * (1 - fac) * beamquality - time % Short.MAX_VALUE / 5 + rOffX) / 4) * 0.5 * alpha;
        double yOff =
            Math.sin((distance * (1 - fac) * beamquality - time % Short.MAX_VALUE / 5 + rOffY) / 3) * 0.5 * alpha;
        double zOff =
            Math.sin((distance * (1 - fac) * beamquality - time % Short.MAX_VALUE / 5 + rOffZ) / 2) * 0.5 * alpha;
        // The offset is scaled by both alpha and fac. The index-0 point therefore sits exactly on
        // dst, and the last full-length point has zero wobble and lands on src.
        Vec3 p = diff.m_82520_(xOff, yOff, zOff).m_82490_(fac);
        float dist = (1 - fac) * distance;
        // u combines time with the distance to the source end, so the texture scrolls along the
        // beam.
        float u = time * 0.02F + dist;
        return new Point(p, alpha, u);
    }

    private static void vertex(VertexConsumer buffer, PoseStack ps, Point point, Vec3 a, float v, int col) {
        Vec3 vtx = point.position.m_82549_(a);
        // The packed colour is split into 8-bit red, green and blue channels. Alpha comes from the
        // point, and light is fixed at 220.
        buffer.m_252986_(ps.m_85850_().m_252922_(), (float) vtx.f_82479_, (float) vtx.f_82480_, (float) vtx.f_82481_)
            .m_85950_((col >> 16 & 255) / 255F, (col >> 8 & 255) / 255F, (col & 255) / 255F, point.alpha)
            .m_7421_(point.u, v)
            .m_85969_(220)
            .m_5752_();
    }

    private record Point(Vec3 position, float alpha, float u) {}
}
