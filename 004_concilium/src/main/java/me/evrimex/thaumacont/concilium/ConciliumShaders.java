/*
 * Client rendering helpers for end-portal style effects. register() loads the
 * "thaumacont_concilium:ender" shader into end. All four Layers render types use a shader state
 * whose supplier calls prepare(end), which writes the config flag, a time value and the player's
 * yaw and pitch into uniforms each time the state is set up. model() adapts any consumer so that
 * cube() can draw the cached CUBE part into one of those layers.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.TheEndPortalRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterShadersEvent;

public final class ConciliumShaders {
    /**
     * Null until the shader-registration callback runs. prepare() accepts null, and the layers
     * read this field only when their supplier runs, so they pick up whatever value has been
     * stored by then.
     */
    private static ShaderInstance end;

    /**
     * Baked once when the class is initialised.
     */
    private static final ModelPart CUBE = ConciliumCubeGeometry.createBodyLayer().m_171564_();

    public static void cube(PoseStack pose, VertexConsumer out) {
        // Drawn through model(out), so only position, UV and colour reach out.
        CUBE.m_104306_(pose, model(out), 0, 0, 1, 1, 1, 1);
    }

    public static boolean enabled() {
        return TCConfig.CLIENT.shaders.get();
    }

    public static float time() {
        var viewer = Minecraft.m_91087_().m_91288_();
        // Falls back to 0 when there is no viewer, so Time is always set.
        return viewer == null ? 0 : viewer.f_19797_;
    }

    public static ShaderInstance prepare(ShaderInstance shader) {
        if (shader != null) {
            // The config flag is sent as 1 or 0 rather than as a boolean.
            shader.m_173356_("Enabled").m_5985_(enabled() ? 1 : 0);
            shader.m_173356_("Time").m_5985_(time());
            var player = Minecraft.m_91087_().f_91074_;
            // Degrees are converted to radians, e.g. 90 becomes π/2 ≈ 1.5708. Pitch is negated,
            // and both values are 0 when there is no player.
            shader.m_173356_("Yaw").m_5985_(player == null ? 0
                    : player.m_146908_() * (float) Math.PI / 180);
            shader.m_173356_("Pitch").m_5985_(player == null ? 0
                    : -player.m_146909_() * (float) Math.PI / 180);
        }
        // Returns the same instance, null included, so the method can serve directly as the shader
        // supplier.
        return shader;
    }

    public static void register(RegisterShadersEvent event) throws IOException {
        // Uses the same vertex format as the layers, and the callback stores the loaded instance
        // in end.
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.parse("thaumacont_concilium:ender"), DefaultVertexFormat.f_85819_),
                value -> end = value);
    }

    public static RenderType end() {
        return Layers.INNER;
    }

    public static RenderType endTranslucent() {
        return Layers.TRANSLUCENT;
    }

    public static RenderType endGlow(boolean revealed) {
        return revealed ? Layers.REVEALED : Layers.GLOW;
    }

    /**
     * Buffers position, UV and colour for each vertex and forwards only those to out. The two
     * int-pair setters and the float-triple setter are accepted and ignored. Colour starts as
     * opaque 255s.
     */
    public static VertexConsumer model(VertexConsumer out) {
        return new VertexConsumer() {
            double x;
            double y;
            double z;
            float u;
            float v;
            int r = 255;
            int g = 255;
            int b = 255;
            int a = 255;

            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                this.x = x;
                this.y = y;
                this.z = z;
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int r, int g, int b, int a) {
                this.r = r;
                this.g = g;
                this.b = b;
                this.a = a;
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                this.u = u;
                this.v = v;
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
                // Emits in a fixed order: position, UV, colour. Fields persist between vertices,
                // so a vertex that sets no colour reuses the previous one.
                out.m_5483_(x, y, z).m_7421_(u, v).m_6122_(r, g, b, a).m_5752_();
            }

            @Override
            public void m_7404_(int r, int g, int b, int a) {
                // Routed through the colour setter so the stored colour stays in one place.
                m_6122_(r, g, b, a);
            }

            @Override
            public void m_141991_() {
                // Resets the colour to opaque white.
                a = 255;
                b = 255;
                g = 255;
                r = 255;
            }
        };
    }

    /**
     * Extends RenderType so it can reach the protected builder and shard constants. The
     * constructor exists only because the subclass must call RenderType's constructor.
     */
    private static final class Layers extends RenderType {
        private Layers(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                       boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }

        /**
         * Flag combinations: INNER sets none, TRANSLUCENT sets only noWrite, GLOW sets additive
         * and noWrite, and REVEALED sets all three.
         */
        static final RenderType INNER = layer("concilium_end", false, false, false);
        static final RenderType TRANSLUCENT = layer("concilium_end_ghost", false, false, true);
        static final RenderType GLOW = layer("concilium_end_glow", true, false, true);
        static final RenderType REVEALED = layer("concilium_end_revealed", true, true, true);

        private static RenderType layer(String name, boolean additive, boolean revealed, boolean noWrite) {
            // Each layer draws quads in f_85819_ with a 256 buffer, sorts on upload and uses the
            // TheEndPortalRenderer.f_112627_ texture. The flags choose between f_110135_ and
            // f_110139_, f_110111_ and f_110113_, and f_110115_ and f_110114_.
            return m_173215_(name, DefaultVertexFormat.f_85819_, VertexFormat.Mode.QUADS,
                    256, false, true, CompositeState.m_110628_()
                            .m_173292_(new RenderStateShard.ShaderStateShard(
                                    () -> ConciliumShaders.prepare(ConciliumShaders.end)))
                            .m_173290_(new RenderStateShard.TextureStateShard(TheEndPortalRenderer.f_112627_,
                                    false, false))
                            .m_110685_(additive ? f_110135_ : f_110139_)
                            .m_110661_(f_110110_)
                            .m_110663_(revealed ? f_110111_ : f_110113_)
                            .m_110687_(noWrite ? f_110115_ : f_110114_)
                            .m_110691_(false));
        }
    }
}
