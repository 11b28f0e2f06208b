/*
 * Chooses shaders for magic draws and reports shader pack state. A pack is recognised by a
 * ShaderInstance subclass standing in for the vanilla one. replacement uses such a shader only
 * outside ShaderPackMagicRendering's replay, and the Iris shadow-pass query is resolved once by
 * reflection.
 */
package me.evrimex.thaumacont.base.client;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;

/**
 * Shader pack detection and shader selection for magic draws.
 */
final class ShaderPackShaders {
    /**
     * Constant false when the Iris API can't be found or linked.
     */
    private static final BooleanSupplier SHADOW_PASS = findShadowPass();

    private ShaderPackShaders() {
    }

    static ShaderInstance lightmap(Supplier<ShaderInstance> legacy) {
        return replacement(GameRenderer.m_172749_(), legacy);
    }

    static ShaderInstance rays(Supplier<ShaderInstance> legacy) {
        return replacement(GameRenderer.m_172753_(), legacy);
    }

    /**
     * Whether the particle shader has been replaced by a subclass, as a shader pack does.
     */
    static boolean particlesInUse() {
        ShaderInstance shader = GameRenderer.m_172829_();
        // A missing shader counts as not in use.
        return shader != null && shader.getClass() != ShaderInstance.class;
    }

    static boolean shadowPass() {
        return SHADOW_PASS.getAsBoolean();
    }

    private static BooleanSupplier findShadowPass() {
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            Method method = api.getMethod("isRenderingShadowPass");
            return () -> {
                try {
                    // Failures at call time are rethrown unchecked instead of being reported as
                    // false.
                    return (boolean) method.invoke(instance);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot query shader shadow pass", e);
                }
            };
        } catch (ReflectiveOperationException | LinkageError absent) {
            return () -> false;
        }
    }

    /**
     * Uses the shader pack's replacement of {@code standard} when one is active and no deferred
     * replay is running; otherwise falls back to the legacy shader.
     */
    private static ShaderInstance replacement(ShaderInstance standard, Supplier<ShaderInstance> legacy) {
        // During replay the legacy shader is always used, even with a pack active.
        return !ShaderPackMagicRendering.drawing()
                && standard != null
                && standard.getClass() != ShaderInstance.class
                ? standard
                : legacy.get();
    }
}
