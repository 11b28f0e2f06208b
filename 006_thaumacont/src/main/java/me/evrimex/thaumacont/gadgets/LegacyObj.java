/*
 * OBJ meshes of the gadgets' block-entity renderers, read from the resource packs once and kept
 * until the next reload. A mesh keeps its faces by group (the o and g lines) and draws one group at
 * a time as textured, tinted quads.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * Meshes are shared through a class-wide cache guarded by the class lock. get reads a location on
 * its first request, and clear drops every mesh so the next get reads it again.
 */
public final class LegacyObj {
    private static final Map<ResourceLocation, LegacyObj> CACHE = new HashMap<>();

    /** One corner: position, texture coordinates and normal. */
    record Corner(float x, float y, float z, float u, float v, float nx, float ny, float nz) {}

    /**
     * Maps each group name to its quads, in the order the names first appear. Faces that come
     * before any o or g line go to the group keyed by the empty string.
     */
    private final Map<String, List<Corner[]>> groups = new LinkedHashMap<>();

    /**
     * If load throws, computeIfAbsent stores nothing, so the next call for that location tries
     * again.
     */
    public static synchronized LegacyObj get(ResourceLocation location) {
        return CACHE.computeIfAbsent(location, LegacyObj::load);
    }

    public static synchronized void clear() { CACHE.clear(); }

    static LegacyObj load(ResourceLocation location) {
        LegacyObj mesh = new LegacyObj();
        var resource = Minecraft.m_91087_().m_91098_().m_213713_(location);
        // A missing resource gives an empty mesh, which stays cached until clear; draw then finds
        // no group and draws nothing.
        if (resource.isEmpty()) return mesh;
        try (BufferedReader reader = resource.get().m_215508_()) {
            mesh.read(reader);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return mesh;
    }

    void read(BufferedReader reader) throws IOException {
        // Vertex data is numbered across the whole file, not per group, so these lists outlive
        // group changes. References subtract one from their 1-based index.
        List<float[]> positions = new ArrayList<>(), uvs = new ArrayList<>(), normals = new ArrayList<>();
        List<Corner[]> faces = groups.computeIfAbsent("", k -> new ArrayList<>());
        for (String line; (line = reader.readLine()) != null; ) {
            String[] p = line.trim().split("\\s+");
            switch (p[0]) {
                case "v" -> positions.add(new float[] {Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
                // The v coordinate is flipped: vt 0.25 0.2 becomes u 0.25, v 0.8.
                case "vt" -> uvs.add(new float[] {Float.parseFloat(p[1]), 1 - Float.parseFloat(p[2])});
                case "vn" -> normals.add(new float[] {Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
                // A repeated group name appends to the existing group instead of starting a new
                // one.
                case "o", "g" -> faces = groups.computeIfAbsent(p.length > 1 ? p[1] : "", k -> new ArrayList<>());
                case "f" -> {
                    // Triangles repeat their last corner, so every face is drawn as a quad.
                    Corner[] quad = new Corner[4];
                    for (int i = 0; i < 4; i++) {
                        // For a triangle "f a b c", p.length is 4, so i = 3 reads p[3] again and
                        // the fourth corner repeats c. A quad reads p[1] to p[4].
                        String[] refs = p[Math.min(i + 1, p.length - 1)].split("/");
                        float[] v = positions.get(Integer.parseInt(refs[0]) - 1);
                        // A "v//n" reference leaves the second field empty and gets texture
                        // coordinates 0, 0. A reference with no third field gets a normal pointing
                        // up.
                        float[] t = refs.length > 1 && !refs[1].isEmpty() ? uvs.get(Integer.parseInt(refs[1]) - 1) : new float[2];
                        float[] n = refs.length > 2 ? normals.get(Integer.parseInt(refs[2]) - 1) : new float[] {0, 1, 0};
                        quad[i] = new Corner(v[0], v[1], v[2], t[0], t[1], n[0], n[1], n[2]);
                    }
                    faces.add(quad);
                }
                default -> { }
            }
        }
    }

    /**
     * Emits one vertex per corner and four per face, so out must take quads. Colour is packed RGB
     * with alpha passed separately: 0xFF8000 gives 1.0, about 0.502 and 0.0.
     */
    public void draw(String group, PoseStack pose, VertexConsumer out, int light, int overlay, int color, float alpha) {
        var faces = groups.get(group);
        if (faces == null) return;
        var matrix = pose.m_85850_();
        for (Corner[] quad : faces) for (Corner c : quad) {
            out.m_252986_(matrix.m_252922_(), c.x(), c.y(), c.z()).m_85950_((color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F, alpha)
                    .m_7421_(c.u(), c.v()).m_86008_(overlay).m_85969_(light).m_252939_(matrix.m_252943_(), c.nx(), c.ny(), c.nz()).m_5752_();
        }
    }
}
