/*
 * The thaumometer's model, read from assets/thaumacontinuum/models/obj/scanner.obj on every
 * resource reload and drawn with its texture; the lens group glows when asked. The one instance is
 * both the reload listener and the renderer that the hand and item rendering share.
 */
package me.evrimex.thaumacont.base.client;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class ThaumometerRenderer implements ResourceManagerReloadListener {
    private static final ResourceLocation MODEL = ResourceLocation.parse("thaumacontinuum:models/obj/scanner.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/scanner.png");
    private static final ThaumometerRenderer INSTANCE = new ThaumometerRenderer();
    private GroupedObjMesh mesh;

    private ThaumometerRenderer() {
    }

    public static ThaumometerRenderer instance() {
        return INSTANCE;
    }

    @Override
    public void m_6213_(ResourceManager resources) {
        mesh = resources.m_213713_(MODEL).map(resource -> {
            try (InputStreamReader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                return GroupedObjMesh.read(reader);
            } catch (IOException failure) {
                return null;
            }
        }).orElse(null);
    }

    /** Draws every group; with glowingLens the lens group is drawn at full brightness. */
    public void renderModel(PoseStack pose, MultiBufferSource buffers, int light, int overlay, boolean glowingLens) {
        if (mesh == null) return;
        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        PoseStack.Pose frame = pose.m_85850_();
        for (Map.Entry<String, List<ScannerMesh.Vertex>> group : mesh.groups().entrySet()) {
            int groupLight = glowingLens && group.getKey().toLowerCase().contains("lens") ? 15728880 : light;
            for (ScannerMesh.Vertex v : group.getValue())
                out.m_252986_(frame.m_252922_(), v.x(), v.y(), v.z()).m_85950_(1, 1, 1, 1).m_7421_(v.u(), v.v())
                        .m_86008_(overlay).m_85969_(groupLight).m_252939_(frame.m_252943_(), v.nx(), v.ny(), v.nz()).m_5752_();
        }
    }
}
