/*
 * Draws a wavy strip from a cleric's ritual home up to a point above the cleric. Vertices are
 * placed relative to the cleric's interpolated position, which is where the pose stack sits when
 * `CultistRenderer` calls `render`. The beam is divided into segments whose count scales with its
 * length and the quality setting. Each segment is a quad in each of two crossed planes, joined end
 * to end to the previous segment. A time-based swirl shifts the middle and scrolls the texture.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.CultistClericEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The wavy beam from a ritualist cleric's ritual home up to the cleric, drawn
 * as a cross of two flat strips that grows in over the cleric's first ticks.
 *
 * <p>The segment count follows the golem-link quality setting, and nothing is
 * drawn when it is 0.</p>
 */
class CultistRitualBeam {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/misc/wispy.png");

    static void render(CultistClericEntity cleric, float bob, float partialTicks,
                       PoseStack matrix, MultiBufferSource buffer, int packedLight) {
        int quality = TCConfig.CLIENT.golemLinkQuality();
        if (quality == 0) {
            return;
        }
        // Blends `f_19790_`..`m_20185_()` and the matching pairs by `partialTicks` so the beam
        // follows the smoothed render position.
        Vec3 from = new Vec3(
                Mth.m_14139_(partialTicks, cleric.f_19790_, cleric.m_20185_()),
                Mth.m_14139_(partialTicks, cleric.f_19791_, cleric.m_20186_()),
                Mth.m_14139_(partialTicks, cleric.f_19792_, cleric.m_20189_()));
        Vec3 home = Vec3.m_82528_(cleric.ritualHome()).m_82520_(0.5, 1.5, 0.5);
        // The end point is 1.2 × `m_20192_()` plus the cleric's `bob` above its position.
        Vec3 to = from.m_82520_(0, cleric.m_20192_() * 1.2 + bob, 0);
        Vec3 delta = to.m_82546_(home);
        float range = (float) delta.m_82553_();
        // For example, a length of 10 at quality 2 gives 10 segments, and at quality 4 gives 20. A
        // zero length or a non-finite value returns before anything is drawn.
        float segments = Math.round(range) * (quality / 2.f);
        if (segments <= 0 || !Float.isFinite(segments)) {
            return;
        }
        segments = Math.min(8192, segments);
        // For the first 10 ticks of `f_19797_` only part of the beam is drawn; at tick 5, half the
        // segments appear.
        int drawn = (int) (segments * Math.min(cleric.f_19797_, 10) / 10.f);
        float wind = System.nanoTime() / 30000000L;
        VertexConsumer consumer = TCRenderTypes.buffer(buffer,
                TCRenderTypes.worldTranslucent(TEXTURE));
        Vec3 endShift = home.m_82546_(from);
        // `endShift` is the home position relative to the cleric, so the first quad starts there.
        Vec3 prevStart = endShift;
        float prevWave = range + wind * 0.03f;
        for (int i = 1; i <= drawn; i++) {
            float progress = i / segments;
            // `middleness` is 1 at the middle segment and 0 at both ends, so the sway never moves
            // the end points. At the last segment, `start` is exactly `to` minus `from`.
            float middleness = 1 - Math.abs(i - segments / 2) / (segments / 2.f);
            // Reducing `wind` modulo 32767 keeps the swirl term within about ±6553 so it does not
            // grow without limit.
            float swirl = range * (1 - progress) * quality / 2.f - (wind % 32767) / 5.f;
            Vec3 sway = new Vec3(
                            Mth.m_14031_((float) (cleric.m_20189_() % 16 + swirl) / 4.f),
                            Mth.m_14031_((float) (cleric.m_20185_() % 16 + swirl) / 3.f),
                            Mth.m_14031_((float) (cleric.m_20186_() % 16 + swirl) / 2.f))
                    .m_82490_(0.5f * middleness);
            Vec3 start = endShift.m_82549_(delta.m_82549_(sway).m_82490_(progress));
            float wave = (1 - progress) * range + wind * 0.03f;
            // The same segment is drawn once offset vertically and once sideways, giving a cross
            // that stays visible from any side.
            for (Vec3 plane : new Vec3[]{new Vec3(0, 0.25, 0), new Vec3(0.25, 0, 0)}) {
                vertex(consumer, matrix, prevStart.m_82546_(plane), prevWave, 1, packedLight);
                vertex(consumer, matrix, prevStart.m_82549_(plane), prevWave, 0, packedLight);
                vertex(consumer, matrix, start.m_82549_(plane), wave, 0, packedLight);
                vertex(consumer, matrix, start.m_82546_(plane), wave, 1, packedLight);
            }
            prevStart = start;
            prevWave = wave;
        }
    }

    /**
     * Every vertex uses the same dim colour, with equal red and blue of about 0.067 and alpha 0.8.
     * U comes from the scrolling `wave` value and v selects the strip edge.
     */
    private static void vertex(VertexConsumer consumer, PoseStack matrix, Vec3 pos,
                               float u, float v, int packedLight) {
        consumer.m_252986_(matrix.m_85850_().m_252922_(),
                        (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_85950_(0.1f * 2f / 3, 0, 0.1f * 2f / 3, 0.8f)
                .m_7421_(u, v)
                .m_85969_(packedLight)
                .m_5752_();
    }

    private CultistRitualBeam() {
    }
}
