/*
 * Draws OBJ meshes that live in resource packs, read once through the game's resource manager and
 * kept; a mesh that cannot be read is remembered as missing and draws nothing. Every group of the
 * mesh is drawn with one texture.
 */
package me.evrimex.thaumacont.horizons.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.client.GroupedObjMesh;
import me.evrimex.thaumacont.base.client.ScannerMesh;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class ExternalMesh {
    private static final Map<ResourceLocation, GroupedObjMesh> MESHES = new HashMap<>();

    private ExternalMesh() {}

    static GroupedObjMesh mesh(ResourceLocation id) {
        return MESHES.computeIfAbsent(id, key -> Minecraft.m_91087_().m_91098_().m_213713_(key).map(resource -> {
            try (InputStreamReader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                return GroupedObjMesh.read(reader);
            } catch (IOException failure) {
                return new GroupedObjMesh(Map.of());
            }
        }).orElse(new GroupedObjMesh(Map.of())));
    }

    public static void render(ResourceLocation mesh, ResourceLocation texture, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(texture));
        PoseStack.Pose frame = pose.m_85850_();
        for (List<ScannerMesh.Vertex> group : mesh(mesh).groups().values())
            for (ScannerMesh.Vertex v : group)
                out.m_252986_(frame.m_252922_(), v.x(), v.y(), v.z()).m_85950_(1F, 1F, 1F, 1F).m_7421_(v.u(), v.v())
                        .m_86008_(overlay).m_85969_(light).m_252939_(frame.m_252943_(), v.nx(), v.ny(), v.nz()).m_5752_();
    }
}
