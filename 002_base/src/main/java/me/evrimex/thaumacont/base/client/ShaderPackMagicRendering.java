/*
 * Defers magic geometry submitted during the level render and replays it once the level is done.
 * buffer hands out pooled builders and records, with each Draw, the matrices, vertex sorting and
 * shader colour current at submission. worldStage picks the vanilla path at AFTER_SKY and, on that
 * path, captures scene depth after block entities. afterLevel replays everything through
 * drawPending over ShaderPackDepth's framebuffer, then restores the state it saved. startFrame and
 * logout end and drop anything left over, so pooled builders are always idle when buffer takes
 * them.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Defers magic draws until the level has finished rendering, then replays them with the render
 * state captured at submission over a borrowed depth texture.
 */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ShaderPackMagicRendering {

    /**
     * One deferred batch: the builder it writes into plus the render state to set again when it is
     * replayed.
     */
    private record Draw(
            RenderType type,
            BufferBuilder builder,
            boolean sort,
            Matrix4f modelView,
            Matrix4f projection,
            VertexSorting sorting,
            float[] color) {
    }

    /**
     * Draws in submission order, which replay keeps. Draw i always writes into pool.get(i), so the
     * pool is never smaller than this list.
     */
    private static final List<Draw> pending = new ArrayList<>();
    /**
     * Builders reused across frames; grown on demand and emptied only on logout.
     */
    private static final List<BufferBuilder> pool = new ArrayList<>();
    /**
     * True only while drawPending replays, which makes shouldDefer return false and makes
     * replacement pick the legacy shaders.
     */
    private static boolean drawing;
    // Whether the current frame's level is drawn by the vanilla renderer.
    private static boolean vanillaWorld;

    private ShaderPackMagicRendering() {
    }

    /**
     * Returns a deferred buffer for {@code type}.
     *
     * <p>The last pending buffer is reused when its render type, sorting flag, vertex sorting,
     * model-view and projection matrices and shader colour all match the current state; otherwise a
     * pooled builder is started and the state is captured with it.
     *
     * @return a writable buffer, or a discard sink during the shadow pass
     */
    static VertexConsumer buffer(RenderType type, boolean sort) {
        // Shadow-pass geometry is dropped, not deferred, so none of it reaches the replay.
        if (ShaderPackShaders.shadowPass())
            return DISCARD;

        Matrix4f curMv = RenderSystem.getModelViewMatrix();
        Matrix4f curProj = RenderSystem.getProjectionMatrix();
        VertexSorting curSort = RenderSystem.getVertexSorting();
        float[] curCol = RenderSystem.getShaderColor();

        // Only the most recent draw is merged into. Submitting types A, B, A gives three draws,
        // which keeps the submission order.
        if (!pending.isEmpty()) {
            Draw last = pending.get(pending.size() - 1);
            if (last.type() == type
                    && last.sort() == sort
                    && last.sorting() == curSort
                    && last.modelView().equals(curMv)
                    && last.projection().equals(curProj)
                    && Arrays.equals(last.color(), curCol)) {
                return last.builder();
            }
        }

        // The n-th draw of a frame takes the n-th pooled builder. With 3 draws pending, the next
        // new draw uses index 3 and allocates a builder only if the pool holds just 3.
        int index = pending.size();
        if (pool.size() <= index) {
            pool.add(new BufferBuilder(type.m_110507_()));
        }
        BufferBuilder builder = pool.get(index);
        builder.m_166779_(type.m_173186_(), type.m_110508_());
        // Stored as copies so the Draw keeps these values even if the returned matrix or array is
        // modified later.
        pending.add(new Draw(type, builder, sort, new Matrix4f(curMv), new Matrix4f(curProj), curSort,
                curCol.clone()));
        return builder;
    }

    static boolean drawing() {
        return drawing;
    }

    static boolean shouldDefer() {
        // Replayed draws are never deferred again. Outside replay, geometry is deferred on the
        // vanilla path or when a pack has replaced the particle shader.
        return !drawing && (vanillaWorld || ShaderPackShaders.particlesInUse());
    }

    /**
     * Records after the sky whether the particle shader is still vanilla; on that path, flushes the
     * buffer source and captures the scene depth once block entities are drawn.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void worldStage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            // Decided once per frame here and read by shouldDefer and afterLevel. It stays false
            // in any frame where this stage never runs.
            vanillaWorld = !ShaderPackShaders.particlesInUse();
        } else if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES && vanillaWorld) {
            // Geometry still buffered is flushed first so it is part of the depth that gets
            // snapshotted.
            Minecraft.m_91087_().m_91269_().m_110104_().m_109911_();
            ShaderPackDepth.captureVanilla();
        }
    }

    /**
     * Lowest priority, so other AFTER_LEVEL handlers draw first and the magic is replayed last.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void afterLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }
        // Read and reset before replay so the next frame can't inherit the vanilla path.
        boolean vanilla = vanillaWorld;
        vanillaWorld = false;
        if (!pending.isEmpty()) {
            drawPending(vanilla);
        }
        // Fog is drawn on every AFTER_LEVEL, even when nothing was deferred.
        EldritchMist.renderShaderPackFog(event.getProjectionMatrix());
    }

    /**
     * The depth framebuffer is bound only when the first non-empty buffer appears, so a frame of
     * empty draws changes no GL state. If the depth bind fails, draws still go to the main target
     * with their render type's normal depth writes. The finally block ends every builder and
     * restores the saved state even when a draw throws.
     */
    private static void drawPending(boolean vanilla) {
        PoseStack modelView = RenderSystem.getModelViewStack();
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting sorting = RenderSystem.getVertexSorting();
        // Save the state that the replayed draws overwrite.
        float[] color = RenderSystem.getShaderColor().clone();

        // Queried from GL before any draw so the restore returns to exactly these values.
        boolean depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean depthWrite = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        int depthFunction = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);

        boolean boundTarget = false;
        boolean borrowedDepth = false;
        drawing = true;
        try {
            for (Draw draw : pending) {
                if (draw.sort()) {
                    // Sorted with the sorting captured at submission, before the buffer is ended.
                    draw.builder().m_277127_(draw.sorting());
                }
                BufferBuilder.RenderedBuffer rendered = draw.builder().m_231175_();
                if (rendered.m_231199_()) {
                    // Empty buffers are released without drawing.
                    rendered.m_231200_();
                    continue;
                }
                if (!boundTarget) {
                    // Pushed once so each draw's captured model-view can be set and popped afterwards.
                    modelView.m_85836_();
                    // Bound first so that draws still land on the main target when the depth bind
                    // fails and falls back.
                    Minecraft.m_91087_().m_91385_().m_83947_(false);
                    borrowedDepth = vanilla ? ShaderPackDepth.bindVanilla() : ShaderPackDepth.bind();
                    boundTarget = true;
                }
                modelView.m_85850_().m_252922_().set(draw.modelView());
                RenderSystem.applyModelViewMatrix();
                RenderSystem.setProjectionMatrix(draw.projection(), draw.sorting());
                float[] tint = draw.color();
                RenderSystem.setShaderColor(tint[0], tint[1], tint[2], tint[3]);

                // Setup runs before the mask override, so the render type cannot turn depth writes
                // back on.
                draw.type().m_110185_();
                // Never write into the borrowed depth texture.
                if (borrowedDepth) {
                    RenderSystem.depthMask(false);
                }
                try {
                    BufferUploader.m_231202_(rendered);
                } finally {
                    // Cleared even if the upload throws, so the next draw starts from a clean
                    // state.
                    draw.type().m_110188_();
                }
            }
        } finally {
            drawing = false;
            // Builders never reached because a draw threw may still be building. They are ended
            // and released here so the pool is idle next frame.
            for (Draw draw : pending) {
                if (draw.builder().m_85732_()) {
                    draw.builder().m_231175_().m_231200_();
                }
            }
            pending.clear();

            if (boundTarget) {
                // Restore the depth state saved before the replay.
                RenderSystem.depthMask(depthWrite);
                RenderSystem.depthFunc(depthFunction);
                if (depthTest) {
                    RenderSystem.enableDepthTest();
                } else {
                    RenderSystem.disableDepthTest();
                }
                // Balances the single push done when the target was first bound.
                modelView.m_85849_();
                RenderSystem.applyModelViewMatrix();
                RenderSystem.setProjectionMatrix(projection, sorting);
                RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
                Minecraft.m_91087_().m_91385_().m_83947_(false);
            }
        }
    }

    /**
     * Releases deferred geometry, the buffer pool and the depth resources when leaving a world.
     */
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Builders are ended and released before the pool is cleared, so none is dropped while
        // still holding data.
        for (Draw draw : pending) {
            if (draw.builder().m_85732_()) {
                draw.builder().m_231175_().m_231200_();
            }
        }
        pending.clear();
        pool.clear();
        vanillaWorld = false;
        ShaderPackDepth.close();
    }

    /**
     * Resets the per-frame state and drops draws left over from the previous frame.
     */
    @SubscribeEvent
    public static void startFrame(TickEvent.RenderTickEvent event) {
        // Runs once per frame, at the start of the render tick.
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        vanillaWorld = false;
        ShaderPackDepth.startFrame();
        // Draws left from a frame whose AFTER_LEVEL never ran are dropped unreplayed here instead
        // of piling into the next frame.
        for (Draw draw : pending) {
            if (draw.builder().m_85732_()) {
                draw.builder().m_231175_().m_231200_();
            }
        }
        pending.clear();
    }

    /// A sink that drops magic geometry during the shadow pass.
    private static final VertexConsumer DISCARD = new VertexConsumer() {
        // Chained methods return the sink itself so callers' fluent vertex chains still complete;
        // the void methods do nothing.
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
        }

        @Override
        public void m_141991_() {
        }
    };
}
