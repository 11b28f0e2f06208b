/*
 * The OBJ meshes of eldritch effects, read from assets/thaumacontinuum/models/obj/<name>.obj on
 * every resource reload. drawTint draws one group of a mesh, tinted, into the given render type;
 * a mesh or group that did not load draws nothing.
 */
package me.evrimex.thaumacont.base.client;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The meshes are static and shared. Calling drawTint before the first reload finds an empty map
 * and draws nothing.
 */
public final class EldritchMeshes {
    /** The meshes that eldritch effects draw. */
    private static final List<String> NAMES = List.of("hemis");
    private static final Map<String, GroupedObjMesh> MESHES = new HashMap<>();

    private EldritchMeshes() {
    }

    public static void reload(ResourceManager resources) {
        // The map is cleared first, so a mesh whose file is gone or fails to read is absent rather
        // than left over from the last reload.
        MESHES.clear();
        for (String name : NAMES) {
            ResourceLocation id = ResourceLocation.parse("thaumacontinuum:models/obj/" + name + ".obj");
            // A missing resource is skipped with no log entry.
            resources.m_213713_(id).ifPresent(resource -> {
                // The stream is read as UTF-8 and closed by try-with-resources, even when reading
                // fails.
                try (InputStreamReader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                    MESHES.put(name, GroupedObjMesh.read(reader));
                } catch (IOException failure) {
                    // A read failure is logged and leaves that mesh out; the loop still loads the
                    // remaining names.
                    LogUtils.getLogger().warn("Cannot read eldritch mesh {}", id, failure);
                }
            });
        }
    }

    /**
     * Every vertex of the group gets the same tint, light and overlay. Each position uses the
     * pose's current matrix, and each normal uses frame.m_252943_.
     */
    public static void drawTint(String mesh, String group, PoseStack pose, MultiBufferSource buffers, RenderType type, int light, int overlay,
            float red, float green, float blue, float alpha) {
        GroupedObjMesh loaded = MESHES.get(mesh);
        // An unknown mesh or an unknown group both give null here, so the return below covers both
        // cases.
        List<ScannerMesh.Vertex> vertices = loaded == null ? null : loaded.groups().get(group);
        if (vertices == null) return;
        VertexConsumer out = buffers.m_6299_(type);
        PoseStack.Pose frame = pose.m_85850_();
        for (ScannerMesh.Vertex v : vertices)
            out.m_252986_(frame.m_252922_(), v.x(), v.y(), v.z()).m_85950_(red, green, blue, alpha).m_7421_(v.u(), v.v())
                    .m_86008_(overlay).m_85969_(light).m_252939_(frame.m_252943_(), v.nx(), v.ny(), v.nz()).m_5752_();
    }
}
