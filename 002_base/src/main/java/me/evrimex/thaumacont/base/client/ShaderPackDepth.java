/*
 * Gives deferred magic draws a depth attachment to test against. opaqueTexture walks the Iris
 * pipeline through the reflective handles resolved once into ACCESS. bindTexture attaches that
 * texture, or the snapshot captureVanilla took, next to the main target's colour texture on one
 * shared framebuffer. Completeness is queried only when the colour texture, depth texture or size
 * changes. On the vanilla path each frame must run startFrame before captureVanilla and
 * bindVanilla, and close releases every GL object.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Depth access for magic effects.
 *
 * <p>While an Iris shader pack is active, the pack's opaque-depth texture is looked up by
 * reflection and attached, together with Minecraft's colour texture, to a private framebuffer.
 * Without a pack, a snapshot of the main target's depth is captured and attached instead.
 */
final class ShaderPackDepth {
    /**
     * Resolved once when the class loads. It is null when Iris is absent or its members can't be
     * found, and then opaqueTexture always returns 0.
     */
    private static final Access ACCESS = access();

    /**
     * GL name of the shared framebuffer. A value of 0 means it hasn't been generated yet, so
     * bindTexture creates it on first use.
     */
    private static int framebuffer;
    /**
     * These four fields hold the attachment set and main-target size last found complete. Their -1
     * start values make the first bind run the status check.
     */
    private static int validatedColorTex = -1;
    private static int validatedDepthTex = -1;
    private static int validatedW = -1;
    private static int validatedH = -1;
    /**
     * Once set, later failures are not logged; close does not reset it.
     */
    private static boolean warned;

    // ── Vanilla-renderer path ──
    private static RenderTarget vanillaDepth;
    /**
     * True only between captureVanilla and the next startFrame or close, so bindVanilla never
     * attaches a snapshot from an earlier frame.
     */
    private static boolean vanillaCaptured;

    /**
     * Each handle feeds the next: static manager getter, then pipeline, then its render-targets
     * field, then the opaque depth texture, then its GL id.
     */
    private record Access(
            Method manager,
            Method pipeline,
            Class<?> pipelineType,
            Field targets,
            Method opaqueDepth,
            Method textureId) {
    }

    private ShaderPackDepth() {
    }

    /**
     * Binds Minecraft's colour buffer with the shader pack's opaque-depth texture.
     *
     * @return whether the framebuffer with the shader pack's depth is now bound
     */
    static boolean bind() {
        int texture = opaqueTexture();
        // An id of 0 short-circuits before the framebuffer is touched, so a failed lookup leaves
        // GL state as it was.
        return texture > 0 && bindTexture(texture);
    }

    /** Returns the active pack's opaque-depth texture, or {@code 0} when none is available. */
    static int opaqueTexture() {
        if (ACCESS == null)
            return 0;
        try {
            // The manager getter is static, hence the null receiver. A null pipeline or one of
            // another type fails isInstance and yields 0.
            Object pipeline = ACCESS.pipeline().invoke(ACCESS.manager().invoke(null));
            if (!ACCESS.pipelineType().isInstance(pipeline))
                return 0;
            Object depth = ACCESS.opaqueDepth().invoke(ACCESS.targets().get(pipeline));
            return (int) ACCESS.textureId().invoke(depth);
        } catch (ReflectiveOperationException | RuntimeException failure) {
            // Any reflective or runtime failure degrades to 0; only the first one is logged.
            warn(failure);
            return 0;
        }
    }

    // ── Vanilla-renderer path ──

    /** Marks the start of one world frame; no depth has been captured yet. */
    static void startFrame() {
        vanillaCaptured = false;
    }

    /**
     * Copies the main render target's depth into a snapshot that {@link #bindVanilla} attaches later.
     */
    static void captureVanilla() {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        // The snapshot must match main's stencil setting for the copy and attachment to be legal;
        // rebuild it on mismatch.
        if (vanillaDepth != null && vanillaDepth.isStencilEnabled() != main.isStencilEnabled()) {
            vanillaDepth.m_83930_();
            vanillaDepth = null;
        }
        if (vanillaDepth == null) {
            vanillaDepth = new TextureTarget(main.f_83915_, main.f_83916_, true, Minecraft.f_91002_);
            if (main.isStencilEnabled()) {
                vanillaDepth.enableStencil();
            }
        } else if (vanillaDepth.f_83915_ != main.f_83915_ || vanillaDepth.f_83916_ != main.f_83916_) {
            // Same stencil setting but a new size, for example after a window resize from
            // 1920x1080 to 1280x720, resizes the snapshot in place instead of rebuilding it.
            vanillaDepth.m_83941_(main.f_83915_, main.f_83916_, Minecraft.f_91002_);
        }
        vanillaDepth.m_83945_(main);
        // Make the main target the draw target again after the copy.
        main.m_83947_(false);
        // Set only after the copy succeeds, so a frame where capture threw or never ran makes
        // bindVanilla return false.
        vanillaCaptured = true;
    }

    /** Like {@link #bind}, but attaches the depth snapshot captured this frame. */
    static boolean bindVanilla() {
        return vanillaCaptured && bindTexture(vanillaDepth.m_83980_());
    }

    /**
     * Both attachments are re-specified on every call because the main colour texture or the depth
     * source can change between frames. On success the shared framebuffer stays bound; on failure
     * the main target is rebound so later draws never hit an incomplete framebuffer.
     */
    private static boolean bindTexture(int texture) {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        try {
            if (framebuffer == 0) {
                framebuffer = GlStateManager.glGenFramebuffers();
            }

            GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebuffer);
            int colorTex = main.m_83975_();
            GlStateManager._glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0,
                    GL11.GL_TEXTURE_2D, colorTex, 0);
            GlStateManager._glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT,
                    GL11.GL_TEXTURE_2D, texture, 0);
            // Cache hit: this exact colour id, depth id and size were complete before, so the
            // status query is skipped.
            if (colorTex == validatedColorTex
                    && texture == validatedDepthTex
                    && main.f_83915_ == validatedW
                    && main.f_83916_ == validatedH) {
                return true;
            }

            // The cache is updated only on a complete status, so an incomplete combination is
            // checked again on every call.
            if (GlStateManager.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER) == GL30.GL_FRAMEBUFFER_COMPLETE) {
                validatedColorTex = colorTex;
                validatedDepthTex = texture;
                validatedW = main.f_83915_;
                validatedH = main.f_83916_;
                return true;
            }

            // Incomplete: fall back to the main target and warn without a stack trace.
            main.m_83947_(false);
            warn(null);
        } catch (RuntimeException failure) {
            main.m_83947_(false);
            warn(failure);
        }
        return false;
    }

    /**
     * Resetting the cache forces the next bind to regenerate the framebuffer and check it again.
     */
    static void close() {
        if (framebuffer != 0) {
            GlStateManager._glDeleteFramebuffers(framebuffer);
        }
        framebuffer = 0;
        validatedW = validatedH = -1;
        validatedColorTex = validatedDepthTex = -1;
        if (vanillaDepth != null) {
            vanillaDepth.m_83930_();
        }
        vanillaDepth = null;
        vanillaCaptured = false;
    }

    /**
     * Returns null silently when Iris isn't installed. When Iris is present but a lookup fails, it
     * warns once before returning null.
     */
    private static Access access() {
        try {
            Class<?> iris = Class.forName("net.irisshaders.iris.Iris");
            Method manager = iris.getMethod("getPipelineManager");
            Method pipeline = manager.getReturnType().getMethod("getPipelineNullable");
            Class<?> type = Class.forName("net.irisshaders.iris.pipeline.IrisRenderingPipeline");
            Field targets = type.getDeclaredField("renderTargets");
            // The field is looked up as declared rather than public, so access is opened once here
            // instead of on every read.
            targets.setAccessible(true);
            Method opaqueDepth = targets.getType().getMethod("getDepthTextureNoTranslucents");
            Method texture = opaqueDepth.getReturnType().getMethod("getTextureId");
            return new Access(manager, pipeline, type, targets, opaqueDepth, texture);
        } catch (ClassNotFoundException absent) {
            return null;
        } catch (ReflectiveOperationException | RuntimeException incompatible) {
            warn(incompatible);
            return null;
        }
    }

    /**
     * The failure may be null, in which case only the message is logged.
     */
    private static void warn(Throwable failure) {
        if (warned)
            return;
        warned = true;
        LogUtils.getLogger().warn("Shader pack opaque depth is unavailable; using the scene depth for magic effects",
                failure);
    }
}
