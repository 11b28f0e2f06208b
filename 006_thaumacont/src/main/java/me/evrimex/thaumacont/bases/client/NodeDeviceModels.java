/*
 * Draws the node linker and node manipulator models from OBJ meshes, both in the world and as
 * items. The reload listener reads both meshes during a resource reload and swaps them into the
 * shared static map, which render reads on every frame. Until the first reload finishes, or for a
 * model that failed to load, render finds no mesh and draws nothing. Each mesh group gets its own
 * texture, and the manipulator's focus group can be hidden or retextured by mode.
 */
package me.evrimex.thaumacont.bases.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.bases.Content;
import me.evrimex.thaumacont.bases.resources.ObjMesh;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class NodeDeviceModels extends BlockEntityWithoutLevelRenderer {
    /**
     * Starts empty and is replaced as a whole by each reload, never changed in place, so render
     * always sees a complete map.
     */
    private static Map<String, ObjMesh> meshes = Map.of();
    private static NodeDeviceModels instance;

    public static NodeDeviceModels instance() {
        // Created on first request, because the constructor needs the running Minecraft client.
        if (instance == null) instance = new NodeDeviceModels();
        return instance;
    }

    private NodeDeviceModels() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public static final SimplePreparableReloadListener<Map<String, ObjMesh>> RELOAD = new SimplePreparableReloadListener<>() {
        @Override
        protected Map<String, ObjMesh> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
            HashMap<String, ObjMesh> result = new HashMap<>();
            // A model that fails to load is logged and left out of the map, so render later skips
            // only that model.
            for (String name : List.of("nodelinker", "nodemanipulator")) {
                try (BufferedReader reader = manager.m_215597_(id("models/" + name + "/" + name + ".obj"))) {
                    result.put(name, ObjMesh.read(reader));
                } catch (IOException e) {
                    LogUtils.getLogger().error("Cannot load external node model {}", name, e);
                }
            }
            // An immutable copy is handed to the apply step, which publishes it as the shared map.
            return Map.copyOf(result);
        }
        @Override
        protected void m_5787_(Map<String, ObjMesh> result, ResourceManager manager, ProfilerFiller profiler) {
            meshes = result;
        }
    };

    private static ResourceLocation id(String path) {return new ResourceLocation("thaumacont_bases", path);}

    public static void render(boolean manipulator, String mode, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The flag picks which mesh to draw and also changes the placement, orientation and
        // textures below.
        ObjMesh mesh = meshes.get(manipulator ? "nodemanipulator" : "nodelinker");
        if (mesh == null) return;
        pose.m_85836_();
        // The manipulator is raised one block and then turned 180 degrees, so it is drawn upside
        // down from the top of the block space, while the linker sits on the floor; both are then
        // halved in size.
        pose.m_85837_(0.5, manipulator ? 1.0 : 0.0, 0.5);
        if (manipulator) pose.m_252781_(Axis.f_252529_.m_252977_(180));
        pose.m_85841_(0.5f, 0.5f, 0.5f);
        for (Map.Entry<String, List<ObjMesh.Triangle>> group : mesh.groups().entrySet()) {
            boolean focus = group.getKey().equals("foci_Cube.003");
            // An empty mode hides the manipulator's focus group; the item renderer always passes
            // an empty mode.
            if (manipulator && focus && mode.isEmpty()) continue;
            // For example, mode "m" on the focus group selects
            // textures/blocks/nodemanipulator/foci_m.png; the other manipulator groups use
            // baseuvmap and every linker group uses nodelinkeruv.
            String texture = manipulator ? "nodemanipulator/" + (focus ? "foci_" + mode : "baseuvmap") : "nodelinker/nodelinkeruv";
            VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(id("textures/blocks/" + texture + ".png")));
            for (ObjMesh.Triangle face : group.getValue()) {
                vertex(out, pose, face.a(), light, overlay);
                vertex(out, pose, face.b(), light, overlay);
                vertex(out, pose, face.c(), light, overlay);
                // The third corner is sent twice so each triangle fills four vertices, and the
                // extra edge has zero length.
                vertex(out, pose, face.c(), light, overlay);
            }
        }
        // Undoes the push at the start, so the caller's pose comes back unchanged.
        pose.m_85849_();
    }

    private static void vertex(VertexConsumer out, PoseStack pose, ObjMesh.Vertex vertex, int light, int overlay) {
        ObjMesh.Point p = vertex.position();
        ObjMesh.Point n = vertex.normal();
        ObjMesh.UV uv = vertex.uv();
        // Positions go through the pose matrix and normals through its normal matrix; colour is
        // opaque white, so the texture is shown as is.
        out.m_252986_(pose.m_85850_().m_252922_(), p.x(), p.y(), p.z())
                .m_6122_(255, 255, 255, 255).m_7421_(uv.u(), uv.v())
                .m_86008_(overlay).m_85969_(light)
                .m_252939_(pose.m_85850_().m_252943_(), n.x(), n.y(), n.z())
                .m_5752_();
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The item stack decides the model, and the focus is always hidden on items.
        render(stack.m_150930_(Content.item("node_manipulator")), "", pose, buffers, light, overlay);
    }
}
