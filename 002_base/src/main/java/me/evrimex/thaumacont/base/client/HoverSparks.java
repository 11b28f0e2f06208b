/*
 * Client-side electric sparks from an active hover harness. emit, called from harness rendering,
 * throttles per player and casts a random ray out from the body; a hit adds a LightningGeometry
 * bolt from a point beside the player to the hit point. The end-of-tick handler drops expired
 * bolts and ages the rest, and the level-stage renderer draws every live bolt as camera-facing
 * strips in two passes. All bolts and timers are cleared whenever the world object changes.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class HoverSparks {

    /**
     * Next allowed emission time per player, in milliseconds; weak keys let removed players drop
     * out.
     */
    private static final Map<Player, Long> NEXT = new WeakHashMap<>();
    private static final List<LightningGeometry> BOLTS = new ArrayList<>();
    /**
     * The world that BOLTS and NEXT belong to, compared by identity in both emit and tick.
     */
    private static Object world;

    private HoverSparks() {}

    public static void emit(Player player) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) return;
        if (world != player.m_9236_()) { NEXT.clear(); BOLTS.clear(); world = player.m_9236_(); }
        long now = Util.m_137550_();
        if (now <= NEXT.getOrDefault(player, 0L)) return;
        // The next bolt for this player waits 50 to 99 ms.
        NEXT.put(player, now + 50L + player.m_217043_().m_188503_(50));

        // The origin sits 0.45 below eye height, and 0.075 lower when crouching.
        double y = player.m_20188_() - 0.45 - (player.m_6047_() ? 0.075 : 0.0);
        Vec3 center = new Vec3(player.m_20185_(), y, player.m_20189_());
        // Yaw spans body yaw − 269 to body yaw − 90 and pitch spans −80 to 79. The ray reaches 6
        // blocks and stops only at block colliders, ignoring fluids.
        float yaw = player.f_20883_ - 90.0F - player.m_217043_().m_188503_(180);
        float pitch = -80 + player.m_217043_().m_188503_(160);
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(center,
                center.m_82549_(Vec3.m_82498_(pitch, yaw).m_82490_(6.0)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A ray that ends in open air produces no bolt.
        if (hit.m_6662_() == HitResult.Type.MISS) return;

        double radians = Math.toRadians(player.f_20883_ + 90.0F);
        // The start lies half a block from the centre, along the negated direction of body yaw +
        // 90.
        Vec3 start = center.m_82520_(-Math.cos(radians) * 0.5, 0.0, -Math.sin(radians) * 0.5);
        // A hit closer than 1e-4 blocks would give a zero-length bolt, so it is skipped.
        if (start.m_82557_(hit.m_82450_()) < 1.0E-8) return;
        BOLTS.add(new LightningGeometry(start, hit.m_82450_(),
                player.m_217043_().m_188505_(), 1, 2.0F, 3));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // The level changes, or becomes null on leaving, so stale bolts are discarded. While
        // paused, bolts stay frozen in place.
        if (world != mc.f_91073_) { BOLTS.clear(); NEXT.clear(); world = mc.f_91073_; }
        if (mc.m_91104_()) return;
        // Expired bolts are removed before ticking, so each remaining bolt advances once per tick.
        BOLTS.removeIf(LightningGeometry::expired);
        BOLTS.forEach(LightningGeometry::tick);
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || BOLTS.isEmpty()) return;
        Vec3 camera = event.getCamera().m_90583_();
        Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();
        Vector3f look = event.getCamera().m_253058_();
        Vec3 view = new Vec3(look.x(), look.y(), look.z());
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();

        // Two passes, each flushed before the next: a wide soft glow first, then a small core
        // drawn over it.
        for (int layer = 0; layer < 2; layer++) {
            RenderType layerType = TCRenderTypes.softParticles(ResourceLocation.parse(
                    "thaumacontinuum:textures/misc/" + (layer == 0 ? "p_large" : "p_small") + ".png"));
            VertexConsumer spark = TCRenderTypes.buffer(buffers, layerType);
            for (LightningGeometry bolt : BOLTS) {
                // Negative ages count as zero. For example, age 5 of lifetime 10 gives fade 0.5,
                // glow opacity 0.1 and core opacity 0.9.
                float fade = Math.max(0, bolt.age) / (float) bolt.lifetime;
                float opacity = layer == 0 ? (1.0F - fade) * 0.2F : 1.0F - fade * 0.2F;
                for (LightningGeometry.Edge edge : bolt.edges) {
                    // Edges beyond the partial-tick reveal count stay hidden, so the bolt appears
                    // to grow along its length.
                    if (edge.progress > bolt.visibleSegments(event.getPartialTick())) continue;
                    // Width grows with distance so far bolts stay visible. At 5 blocks and
                    // brightness 1 it is 0.015 × 2 × 2 / 2 = 0.03.
                    float width = 0.015F
                            * ((float) edge.start().m_82554_(camera) / 5.0F + 1.0F)
                            * (1.0F + edge.brightness) / 2.0F;
                    Vec3 leftA = edge.join(true, view, width);
                    Vec3 rightA = edge.join(false, view, width);
                    // Positions are made relative to the camera before they go through the stage's
                    // pose matrix.
                    Vec3 start = edge.start().m_82546_(camera);
                    Vec3 end = edge.end().m_82546_(camera);
                    line(spark, matrix, start, end, leftA, rightA, 0.5F, 0.5F, opacity * edge.brightness);
                    // Rounded caps at the free ends of the bolt
                    if (edge.next == null) {
                        // Caps extend one width past each free end and use u from 0.5 to 0 (or 0
                        // to 0.5), so the texture's edge rounds them.
                        line(spark, matrix, end, end.m_82549_(edge.direction().m_82541_().m_82490_(width)), rightA, rightA,
                                0.5F, 0.0F, opacity * edge.brightness);
                    }
                    if (edge.previous == null) {
                        line(spark, matrix, start.m_82546_(edge.direction().m_82541_().m_82490_(width)), start, leftA, leftA,
                                0.0F, 0.5F, opacity * edge.brightness);
                    }
                }
            }
            TCRenderTypes.endBatch(buffers, layerType);
        }
    }

    /**
     * Emits one quad from a to b, widened by aMax at a and by bMax at b on both sides. v is 0 on
     * one side and 1 on the other, and u runs from v0 to v1 along the length.
     */
    private static void line(VertexConsumer out, Matrix4f matrix, Vec3 aMin, Vec3 bMin,
                             Vec3 aMax, Vec3 bMax, float v0, float v1, float alpha) {
        vertex(out, matrix, aMin.m_82546_(aMax), v0, 0, alpha);
        vertex(out, matrix, bMin.m_82546_(bMax), v1, 0, alpha);
        vertex(out, matrix, bMin.m_82549_(bMax), v1, 1, alpha);
        vertex(out, matrix, aMin.m_82549_(aMax), v0, 1, alpha);
    }

    /**
     * Every vertex is tinted 0.75, 1, 1 and lit at a fixed 15728880 regardless of its
     * surroundings; only alpha varies.
     */
    private static void vertex(VertexConsumer out, Matrix4f matrix, Vec3 at, float u, float v, float alpha) {
        out.m_252986_(matrix, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_)
                .m_85950_(0.75F, 1.0F, 1.0F, alpha)
                .m_7421_(u, v)
                .m_85969_(15728880)
                .m_5752_();
    }
}
