/*
 * Draws aura nodes, node jars, eldritch portals and relay beams as textured, camera-independent
 * quads for Ponder scenes. Each public entry point resets the current matrix to keep only its
 * translation and scale, then emits quads through quad, which picks a render type from SPRITES by
 * texture, blend and front flags. Animation comes from System.nanoTime rather than game ticks, so
 * frames advance in real time. When the buffer source is a SuperRenderTypeBuffer, vertices go to
 * its late buffer; otherwise they go to the ordinary per-type buffer.
 */
package me.evrimex.thaumacont.omniverse.compat.ponder;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.List;
import java.util.function.Function;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.client.NodeVisualSize;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.EldritchPortalBlockEntity;

import net.createmod.catnip.render.SuperRenderTypeBuffer;
import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class PonderNodeRenderers extends RenderType {
    private static final ResourceLocation NODES = ResourceLocation.parse("thaumacontinuum:textures/misc/nodes.png");
    private static final ResourceLocation RING = ResourceLocation.parse("thaumacontinuum:textures/items/lightningringv.png");
    private static final ResourceLocation PORTAL = ResourceLocation.parse("thaumacontinuum:textures/misc/eldritch_portal.png");
    private static final ResourceLocation BEAM = ResourceLocation.parse("thaumacontinuum:textures/misc/beam1.png");

    /**
     * Never called; extending RenderType lets the static code below name RenderType's inherited
     * members unqualified.
     */
    private PonderNodeRenderers() {
        super("unused", DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS, 256, false, false, () -> {}, () -> {});
    }

    /**
     * A scale below 1 marks a node drawn inside a jar: it sits lower (.4 instead of .5) and its
     * quads use the front variant of the render state.
     */
    public static void draw(AspectAmounts aura, AuraNodeType type, boolean powered, PoseStack pose, MultiBufferSource buffers, float scale) {
        aura = ClientAspectViews.project(aura, AspectViews.Purpose.NODE);
        boolean inJar = scale < 1;
        pose.m_85836_();
        pose.m_85837_(.5, inJar ? .4 : .5, .5);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Vector3f translation = matrix.transformPosition(new Vector3f());
        Vector3f matrixScale = matrix.getScale(new Vector3f());
        // Rebuilds the matrix from its translation and per-axis scale only, so any rotation is
        // dropped and the flat quads stay unrotated; the extra scale factor applies uniformly on
        // top.
        matrix.identity().translation(translation).scale(matrixScale.x * scale, matrixScale.y * scale, matrixScale.z * scale);
        pose.m_85850_().m_252943_().identity();

        // One step per 40 ms, so 25 steps a second; visualFrame walks a 32-frame strip, e.g. frame
        // 5 samples u 5/32 to 6/32.
        long t = System.nanoTime() / 40_000_000L;
        int visualFrame = (int) (t % 32L);
        int primal = 0;
        for (var aspect : aura.aspects()) {
            float size = NodeVisualSize.amount(aura.amount(aspect));
            // Pulses with a period that lengthens per layer; for size 50 the result ranges between
            // .55 and .85.
            float scaleNode = .2f + (.5f + .15f * (float) Math.sin(t / (14d + primal))) * size / 50f;
            pose.m_85836_();
            // Each successive aspect layer spins faster, at (primal + 1) times the base rate,
            // wrapped to 360.
            pose.m_252781_(Axis.f_252403_.m_252977_(t * (primal + 1) % 360));
            // 771 = GL_ONE_MINUS_SRC_ALPHA
            quad(pose, buffers, NODES, visualFrame / 32f, 0, (visualFrame + 1) / 32f, 1 / 32f, scaleNode, aspect.color(), .55f / Math.max(1, aura.size() / 2f), aspect.blendFactor() == 771, inJar);
            pose.m_85849_();
            primal++;
        }
        // Rows 1 to 6 of the same 32-row texture hold one core sprite per node type, drawn over
        // the aspect layers at a fixed size of .4.
        int row = switch (type) {
            case NORMAL -> 1;
            case DARK -> 2;
            case HUNGRY -> 3;
            case PURE -> 4;
            case TAINTED -> 5;
            case UNSTABLE -> 6;
        };
        quad(pose, buffers, NODES, visualFrame / 32f, row / 32f, (visualFrame + 1) / 32f, (row + 1) / 32f, .4f, 0xffffff, .65f, type == AuraNodeType.DARK || type == AuraNodeType.TAINTED, inJar);
        if (powered)
            quad(pose, buffers, RING, (t % 16L) / 16f, 0, ((t % 16L) + 1L) / 16f, 1, .34f, 0xffffff, .8f, false, inJar);
        pose.m_85849_();
    }

    public static void drawPortal(EldritchPortalBlockEntity tile, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        // The portal grows to full width after 5 ticks of opening but to full height only after
        // 30; e.g. opening 2 at partial .5 gives width .5 and height 2.5 / 30 ≈ .083.
        float openingX = Math.max(0, Math.min(5, tile.opening() + partialTick)) / 5f;
        float openingY = Math.max(0, Math.min(30, tile.opening() + partialTick)) / 30f;
        pose.m_85836_();
        pose.m_85837_(.5, .5, .5);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Vector3f translation = matrix.transformPosition(new Vector3f());
        Vector3f matrixScale = matrix.getScale(new Vector3f());
        matrix.identity().translation(translation).scale(matrixScale.x * openingX, matrixScale.y * openingY, matrixScale.z);
        pose.m_85850_().m_252943_().identity();
        // 50 ms per frame, cycling through 16 frames.
        int frame = (int) (System.nanoTime() / 50_000_000L % 16L);
        quad(pose, buffers, PORTAL, frame / 16f, 0, (frame + 1) / 16f, 1, 1, 0xffffff, 1, true, false);
        pose.m_85849_();
    }

    public static void beam(Vec3 from, Vec3 to, PoseStack pose, MultiBufferSource buffers) {
        Vec3 line = to.m_82546_(from);
        // A zero-length segment has no direction to normalise, so nothing is drawn.
        if (line.m_82556_() < 1.0e-8) return;
        Vec3 forward = line.m_82541_();
        // Uses the X axis as helper when the beam is almost vertical (|y| > .99), because a helper
        // nearly parallel to forward would give a degenerate side vector.
        Vec3 side = forward.m_82537_(Math.abs(forward.f_82480_) > .99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).m_82541_();
        RenderType texture = SPRITES.apply(new Sprite(BEAM, false, false));
        VertexConsumer vertices = buffers instanceof SuperRenderTypeBuffer ponder ? ponder.getLateBuffer(texture) : buffers.m_6299_(texture);
        // Scrolls the texture along the beam by .1 every 50 ms, wrapping after 100 units.
        float uvOffset = (System.nanoTime() / 50_000_000L % 1000L) / 10f;
        // Two quads at right angles form a cross, so the beam stays visible when one face is seen
        // edge-on; each is .07 either side of the line.
        for (Vec3 axis : List.of(side, forward.m_82537_(side))) {
            Vec3 offset = axis.m_82490_(.07);
            Vec3[] corners = {from.m_82546_(offset), to.m_82546_(offset), to.m_82549_(offset), from.m_82549_(offset)};
            for (int i = 0; i < corners.length; i++) {
                Vec3 corner = corners[i];
                // V spans the segment's length plus the scroll offset, so texture tiling scales
                // with beam length instead of stretching.
                vertices.m_252986_(pose.m_85850_().m_252922_(), (float) corner.f_82479_, (float) corner.f_82480_, (float) corner.f_82481_).m_85950_(.7f, .8f, 1f, .45f).m_7421_(i < 2 ? 0 : 1, uvOffset + (i == 1 || i == 2 ? (float) line.m_82553_() : 0)).m_5752_();
            }
        }
    }

    /**
     * Draws a square of half-width size centred on the origin in the local XY plane. Colour comes
     * as packed 0xRRGGBB, e.g. 0x336699 gives .2, .4, .6. U runs from u1 at x = -size to u0 at x =
     * +size, and V from v1 at the bottom to v0 at the top.
     */
    private static void quad(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float u0, float v0, float u1, float v1, float size, int rgb, float alpha, boolean blend, boolean front) {
        RenderType type = SPRITES.apply(new Sprite(texture, blend, front));
        VertexConsumer vertices = buffers instanceof SuperRenderTypeBuffer ponder ? ponder.getLateBuffer(type) : buffers.m_6299_(type);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        float red = ((rgb >> 16) & 0xff) / 255f;
        float green = ((rgb >> 8) & 0xff) / 255f;
        float blue = (rgb & 0xff) / 255f;
        vertices.m_252986_(matrix, -size, -size, 0).m_85950_(red, green, blue, alpha).m_7421_(u1, v1).m_5752_();
        vertices.m_252986_(matrix, -size, size, 0).m_85950_(red, green, blue, alpha).m_7421_(u1, v0).m_5752_();
        vertices.m_252986_(matrix, size, size, 0).m_85950_(red, green, blue, alpha).m_7421_(u0, v0).m_5752_();
        vertices.m_252986_(matrix, size, -size, 0).m_85950_(red, green, blue, alpha).m_7421_(u0, v1).m_5752_();
    }

    /**
     * As a record, equal texture, blend and front triples compare equal, which lets SPRITES key
     * its render types by value.
     */
    private record Sprite(ResourceLocation texture, boolean blend, boolean front) {}
    /**
     * The blend flag chooses between two transparency shards and the sort flag; the front flag
     * chooses between two write-mask and two depth-test shards. The texture is bound with blur on
     * and mipmap off.
     */
    private static final Function<Sprite, RenderType> SPRITES = Util.m_143827_(sprite -> m_173215_("omniverse_ponder_node", DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS, 256, false, sprite.blend(), CompositeState.m_110628_().m_173292_(f_173101_).m_173290_(new RenderStateShard.TextureStateShard(sprite.texture(), true, false)).m_110685_(sprite.blend() ? f_110139_ : f_110136_).m_110687_(sprite.front() ? f_110115_ : f_110114_).m_110663_(sprite.front() ? f_110111_ : f_110113_).m_110661_(f_110110_).m_110691_(false)));
}
