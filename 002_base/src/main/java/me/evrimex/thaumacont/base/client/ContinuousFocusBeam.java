/*
 * The beam a wand casts while a continuous focus is held: each caster keeps one beam, from its
 * hand toward the target point, kept alive by every update and fading ten ticks after the last.
 * The type picks the beam texture (0 to 3), and with impact set the end of the beam throws a
 * burst of sparks. Beams are drawn after the particles.
 */
package me.evrimex.thaumacont.base.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Each caster has at most one beam here. A new update replaces the beam, and render drops it once
 * its until tick has passed.
 */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ContinuousFocusBeam {
    /**
     * The caster is kept, not just its position, so the start of the beam follows it every frame.
     * The until field is a level game-time tick, not wall-clock time.
     */
    private record Beam(LivingEntity caster, Vec3 target, int type, int color, float scale, long until) {
    }

    /**
     * Beams are keyed by the caster's entity id, so a second caster's beam never overwrites the
     * first's.
     */
    private static final Map<Integer, Beam> BEAMS = new HashMap<>();

    private ContinuousFocusBeam() {
    }

    public static void update(LivingEntity caster, Vec3 target, int type, int color, float scale, boolean impact) {
        // Each update moves the expiry to ten game ticks after now. A caster updated every tick
        // keeps its beam at full strength.
        long now = caster.m_9236_().m_46467_();
        BEAMS.put(caster.m_19879_(), new Beam(caster, target, type, color, scale, now + 10));
        // The sparks come on every update with impact set, not just on the first one.
        if (impact) ClientFocusEffects.blueSparkle(caster.m_9236_(), target);
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the AFTER_PARTICLES stage draws. Without this check every stage of the frame would
        // add the quads again.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || minecraft.f_91073_ == null) return;
        long now = minecraft.f_91073_.m_46467_();
        // Expired beams, and those whose caster answers true from m_213877_, are removed before
        // drawing. A removed caster is therefore never read below.
        BEAMS.values().removeIf(beam -> beam.until() <= now || beam.caster().m_213877_());
        Vec3 camera = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        for (Beam beam : BEAMS.values()) {
            // Both ends are made relative to the camera, matching the pose stack. The start is
            // lowered by 0.2 blocks from the caster's m_146892_ point.
            Vec3 from = beam.caster().m_146892_().m_82546_(camera).m_82520_(0, -0.2, 0), to = beam.target().m_82546_(camera);
            Vec3 side = to.m_82546_(from).m_82537_(from);
            // A side vector this close to zero cannot be scaled to a width, so that beam is
            // skipped this frame rather than drawn degenerate.
            if (side.m_82556_() < 1.0E-8) continue;
            // The side vector's length becomes the half-width of 0.1 times scale. For example,
            // scale 2 gives 0.2 either side, a beam 0.4 wide.
            side = side.m_82541_().m_82490_(0.1 * beam.scale());
            // Type 0 to 3 becomes beam1.png to beam4.png.
            ResourceLocation texture = ResourceLocation.parse("thaumacontinuum:textures/misc/beam" + (beam.type() + 1) + ".png");
            VertexConsumer out = TCRenderTypes.buffer(minecraft.m_91269_().m_110104_(), TCRenderTypes.softParticles(texture));
            Matrix4f matrix = pose.m_85850_().m_252922_();
            // Alpha fades over the last ten ticks. Right after an update it is 1; seven ticks
            // later it is 3/10F = 0.3.
            float alpha = Math.min(1, (beam.until() - now) / 10F);
            // The colour is unpacked as 0xRRGGBB. For example, 0x66CCFF gives r = 0.4, g = 0.8, b
            // = 1.0.
            float r = (beam.color() >> 16 & 255) / 255F, g = (beam.color() >> 8 & 255) / 255F, b = (beam.color() & 255) / 255F;
            // The corners run from-side, to-side, to+side, from+side, so u runs along the beam and
            // v across it, as in uv.
            Vec3[] corners = { from.m_82546_(side), to.m_82546_(side), to.m_82549_(side), from.m_82549_(side) };
            float[][] uv = { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 0, 1 } };
            for (int i = 0; i < 4; i++)
                out.m_252986_(matrix, (float) corners[i].f_82479_, (float) corners[i].f_82480_, (float) corners[i].f_82481_).m_85950_(r, g, b, alpha)
                        .m_7421_(uv[i][0], uv[i][1]).m_85969_(15728880).m_5752_();
        }
    }
}
