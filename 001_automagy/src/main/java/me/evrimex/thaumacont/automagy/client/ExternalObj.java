/*
 * A Wavefront OBJ model of Automagy's, read from thaumacont_automagy:models/obj/<name>.obj on
 * each client resource reload (base's GroupedObjMesh parses it) and drawn group by group. A face
 * is four vertices in quad order. revision counts the reloads, so callers that cache transformed
 * vertices know when to drop them. A missing or unreadable file leaves the model empty.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.client.GroupedObjMesh;
import me.evrimex.thaumacont.base.client.ScannerMesh;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class ExternalObj implements ResourceManagerReloadListener {
    public static final ExternalObj BOILER = new ExternalObj("boiler");
    public static final ExternalObj HOURGLASS = new ExternalObj("hourglass");
    public static final ExternalObj REDCRYSTAL = new ExternalObj("redcrystal");
    public static final ExternalObj MERCCRYSTAL = new ExternalObj("merccrystal");
    public static final ExternalObj COMPARATOR = new ExternalObj("comparator");

    public record Vertex(float x, float y, float z, float u, float v, float nx, float ny, float nz) {
    }

    private static final Vertex[][] NONE = new Vertex[0][];
    private final ResourceLocation location;
    private volatile Map<String, Vertex[][]> groups = Map.of();
    private volatile int revision;

    private ExternalObj(String name) {
        location = ResourceLocation.parse("thaumacont_automagy:models/obj/" + name + ".obj");
    }

    public int revision() {
        return revision;
    }

    /** The faces of one group, empty when the model has no such group. */
    public Vertex[][] faces(String group) {
        return groups.getOrDefault(group, NONE);
    }

    @Override
    public void m_6213_(ResourceManager resources) {
        Map<String, Vertex[][]> read = Map.of();
        var resource = resources.m_213713_(location);
        if (resource.isPresent()) {
            try (var reader = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8)) {
                var loaded = new java.util.LinkedHashMap<String, Vertex[][]>();
                GroupedObjMesh.read(reader).groups().forEach((group, vertices) -> loaded.put(group, quads(vertices)));
                read = loaded;
            } catch (IOException | RuntimeException failure) {
                LogUtils.getLogger().warn("Cannot read model {}", location, failure);
            }
        } else {
            LogUtils.getLogger().warn("Missing model {}", location);
        }
        groups = read;
        revision++;
    }

    private static Vertex[][] quads(List<ScannerMesh.Vertex> vertices) {
        Vertex[][] faces = new Vertex[vertices.size() / 4][];
        for (int face = 0; face < faces.length; face++) {
            faces[face] = new Vertex[4];
            for (int corner = 0; corner < 4; corner++) {
                ScannerMesh.Vertex v = vertices.get(face * 4 + corner);
                faces[face][corner] = new Vertex(v.x(), v.y(), v.z(), v.u(), v.v(), v.nx(), v.ny(), v.nz());
            }
        }
        return faces;
    }

    /** Draws the named groups in white at the given brightness and alpha. */
    public void draw(PoseStack pose, VertexConsumer out, int light, int overlay, float brightness, float alpha, String... names) {
        PoseStack.Pose frame = pose.m_85850_();
        for (String name : names)
            for (Vertex[] face : faces(name))
                for (Vertex v : face)
                    out.m_252986_(frame.m_252922_(), v.x(), v.y(), v.z()).m_85950_(brightness, brightness, brightness, alpha)
                            .m_7421_(v.u(), v.v()).m_86008_(overlay).m_85969_(light)
                            .m_252939_(frame.m_252943_(), v.nx(), v.ny(), v.nz()).m_5752_();
    }

    public void drawAll(PoseStack pose, VertexConsumer out, int light, int overlay) {
        draw(pose, out, light, overlay, 1F, 1F, groups.keySet().toArray(String[]::new));
    }
}
