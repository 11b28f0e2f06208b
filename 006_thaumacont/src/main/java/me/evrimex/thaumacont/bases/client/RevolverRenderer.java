/*
 * Draws the revolver item from an OBJ mesh, split into named parts that each get their own
 * texture. The reload listener reads the mesh during a resource reload and swaps it in, together
 * with a GUI fit computed from it. A failed load gives an empty mesh, so the item still renders,
 * only with no geometry. Part textures depend on the upgrades on the stack, and the cylinder is
 * turned by an angle stored on the stack.
 */
package me.evrimex.thaumacont.bases.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.bases.api.RevolverUpgrades;
import me.evrimex.thaumacont.bases.resources.GuiModelFit;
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

public class RevolverRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation MODEL = new ResourceLocation("thaumacont_bases", "models/revolver/revolver.obj");
    /**
     * Starts as an empty mesh, so nothing is drawn before the first reload. It is replaced as a
     * whole and never changed in place.
     */
    private static volatile ObjMesh mesh = new ObjMesh(Map.of());
    /**
     * Always rebuilt from the mesh that was just stored, so the GUI scale and centre follow the
     * loaded model.
     */
    private static GuiModelFit guiFit = GuiModelFit.of(mesh);
    private static RevolverRenderer instance;

    public static RevolverRenderer instance() {
        if (instance == null) instance = new RevolverRenderer();
        return instance;
    }

    private RevolverRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public static final SimplePreparableReloadListener<ObjMesh> RELOAD = new SimplePreparableReloadListener<>() {
        @Override
        protected ObjMesh m_5944_(ResourceManager manager, ProfilerFiller profiler) {
            try (BufferedReader reader = manager.m_215597_(MODEL)) {
                return ObjMesh.read(reader);
            } catch (IOException exception) {
                LogUtils.getLogger().error("Cannot load external Thaumic Bases revolver model", exception);
                return new ObjMesh(Map.of());
            }
        }

        @Override
        protected void m_5787_(ObjMesh value, ResourceManager manager, ProfilerFiller profiler) {
            mesh = value;
            guiFit = GuiModelFit.of(value);
        }
    };

    private static ResourceLocation texture(ItemStack stack, String part, String fallback) {
        String path = fallback;
        // Each upgrade check applies only to its own part; when a part matches no upgrade, the
        // fallback name is used.
        if (part.equals("metal") && RevolverUpgrades.effectLevel(stack, "eldritch") > 0)
            path = "revolverdarkmetaleldritch";
        if (part.equals("barrel") && RevolverUpgrades.effectLevel(stack, "primal") > 0) path = "revolvergunprimaluv";
        // If both are present, tainted is checked after primal and so wins for the barrel.
        if (part.equals("barrel") && RevolverUpgrades.effectLevel(stack, "tainted") > 0) path = "revolverguntainteduv";
        if (part.equals("handle") && RevolverUpgrades.effectLevel(stack, "void") > 0) path = "revolverhandlevoiduv";
        ResourceLocation result = new ResourceLocation("thaumacont_bases", "textures/items/revolver/" + path + ".png");
        // Active upgrade behaviors may replace the texture; the last non-null replacement wins.
        for (RevolverUpgrades.ActiveBehavior active : RevolverUpgrades.behaviors(stack)) {
            ResourceLocation replacement = active.behavior().texture(stack, active.level(), part);
            if (replacement != null) result = replacement;
        }
        return result;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        if (context == ItemDisplayContext.GUI) {
            // Read once so the scale and the centre offset come from the same fit.
            GuiModelFit fit = guiFit;
            pose.m_85837_(0.5, 0.5, 0.5);
            pose.m_85841_(fit.scale, fit.scale, fit.scale);
            // After centring in the slot and scaling, the mesh is moved by the negative fit centre
            // so the model's middle lands at the slot centre; the two tilts are then applied.
            pose.m_252880_(-fit.x, -fit.y, -fit.z);
            pose.m_252781_(Axis.f_252529_.m_252977_(15));
            pose.m_252781_(Axis.f_252436_.m_252977_(135));
        } else {
            // Outside the GUI a fixed offset and a 0.1 scale are used, with no fitting.
            pose.m_85837_(0.5, 0.2, 0.5);
            pose.m_85841_(0.1f, 0.1f, 0.1f);
        }
        part(stack, "handle", "revolverhandleuv", pose, buffers, light, overlay, "Cylinder", "Plane");
        // A missing tag gives 0, so the cylinder sits at its rest angle.
        double rotation = stack.m_41782_() ? stack.m_41783_().m_128459_("BarrelRotation") : 0.0;
        // Non-finite angles are reset, because NaN or infinity would spread into the pose matrix.
        if (!Double.isFinite(rotation)) rotation = 0.0;
        rotation %= 360.0;
        pose.m_85836_();
        pose.m_85837_(0.0, 2.9, 0.0);
        // The cylinder moves on a circle of radius 2.8 around the point 2.9 up. At 0 degrees the
        // offset is (0, -2.8), so it sits 0.1 up; at 90 degrees it is (2.8, 0), 2.9 up and 2.8
        // across. It is then turned by the same angle.
        pose.m_85837_(Math.sin(Math.toRadians(rotation)) * 2.8, -Math.cos(Math.toRadians(rotation)) * 2.8, 0.0);
        pose.m_252781_(Axis.f_252403_.m_252977_((float) rotation));
        part(stack, "cylinder", "revolverbarreluv", pose, buffers, light, overlay, "rBarrel_Cube.001");
        // The inner push and pop keep the cylinder's offset and rotation away from the parts drawn
        // after it.
        pose.m_85849_();
        part(stack, "metal", "revolverdarkmetal", pose, buffers, light, overlay, "Cube.003_Cube.004", "Cube.002_Cube.003", "Cube_Cube.001");
        part(stack, "barrel", "revolvergunuv", pose, buffers, light, overlay, "Cylinder.002", "Plane.001");
        part(stack, "trigger", "revolverpressuv", pose, buffers, light, overlay, "Cube.001_Cube.005");
        pose.m_85849_();
    }

    private static void part(ItemStack stack, String part, String fallback, PoseStack pose, MultiBufferSource buffers, int light, int overlay, String... groups) {
        // A buffer is requested even when none of the named groups exist, for example with the
        // empty fallback mesh.
        VertexConsumer output = buffers.m_6299_(RenderType.m_110458_(texture(stack, part, fallback)));
        // The mesh field is read once, so a reload that swaps it mid-call cannot mix two meshes
        // within one part.
        ObjMesh current = mesh;
        for (String group : groups) {
            // A group name missing from the mesh draws nothing instead of failing.
            for (ObjMesh.Triangle face : current.groups().getOrDefault(group, List.of())) {
                vertex(output, pose, face.a(), light, overlay);
                vertex(output, pose, face.b(), light, overlay);
                vertex(output, pose, face.c(), light, overlay);
                // The third corner is repeated so each triangle supplies four vertices with a
                // zero-length last edge.
                vertex(output, pose, face.c(), light, overlay);
            }
        }
    }

    private static void vertex(VertexConsumer output, PoseStack pose, ObjMesh.Vertex vertex, int light, int overlay) {
        ObjMesh.Point p = vertex.position();
        ObjMesh.Point normal = vertex.normal();
        ObjMesh.UV uv = vertex.uv();
        // Opaque white colour leaves the texture unchanged; the normal goes through the pose's
        // normal matrix.
        output.m_252986_(pose.m_85850_().m_252922_(), p.x(), p.y(), p.z())
                .m_6122_(255, 255, 255, 255)
                .m_7421_(uv.u(), uv.v())
                .m_86008_(overlay)
                .m_85969_(light)
                .m_252939_(pose.m_85850_().m_252943_(), normal.x(), normal.y(), normal.z())
                .m_5752_();
    }
}
