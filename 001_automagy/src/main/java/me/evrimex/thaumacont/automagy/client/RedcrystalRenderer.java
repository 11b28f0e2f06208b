/*
 * Draws crystal block entities from an external model, choosing a texture by kind string and
 * powered state and turning the model to the face it is attached to. Ordinary kinds go through
 * bakedStatic, which transforms the base and the connection edges picked by the mask once per
 * size, face and mask and caches the vertices, so each frame only applies the live pose matrix.
 * The cache is dropped whenever ExternalObj.REDCRYSTAL reports a new revision. The merc kind skips
 * the cache and is drawn with a spin and lift read from the block entity, and the static draw
 * method serves item rendering.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.automagy.content.RedcrystalBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Рендерер красного кристалла: основа и рёбра по маске связей, повёрнутые к грани крепления.
 * Для каждого типа (standard/amp/dim/dense/res) своя текстура, включённая и выключенная;
 * ртутный кристалл (merc) рисуется отдельно, с вращением и парением.
 */
public final class RedcrystalRenderer implements BlockEntityRenderer<RedcrystalBlockEntity> {

    // Рёбра модели по локальным сторонам и перевод локальной стороны в бит мирового направления для каждой грани.
    private static final String[] PARTS = {
            "adjunctA_PlaneA", "adjunctB_PlaneB", "adjunctC_PlaneC", "adjunctD_PlaneD"
    };
    /**
     * LOCAL[i] is the model side of the edge in PARTS[i], so both arrays must keep the same order.
     */
    private static final Direction[] LOCAL = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
    };
    /**
     * WORLD_BIT[face][i] is the single direction bit that local side i points to once the model is
     * turned for that face; connection masks use Direction ordinals as bit positions.
     */
    private static final int[][] WORLD_BIT = new int[6][4];

    static {
        for (Direction face : Direction.values()) {
            for (int i = 0; i < 4; i++) {
                // Each local side becomes a horizontal vector, is rotated by the same rotation
                // bakedStatic applies for that face, and is turned back into a Direction by
                // m_122372_, so the bit matches where the edge ends up.
                Vector3f d = new Vector3f(LOCAL[i].m_122429_(), 0, LOCAL[i].m_122431_())
                        .rotate(face.m_253075_());
                WORLD_BIT[face.ordinal()][i] = 1 << Direction.m_122372_(d.x, d.y, d.z).ordinal();
            }
        }
    }

    private static final RenderType RT_STANDARD = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystalstandard.png"));
    private static final RenderType RT_STANDARD_ON = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystalactive.png"));
    private static final RenderType RT_AMP = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystalamp.png"));
    private static final RenderType RT_AMP_ON = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystalampactive.png"));
    private static final RenderType RT_DIM = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystaldim.png"));
    private static final RenderType RT_DIM_ON = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystaldimactive.png"));
    private static final RenderType RT_DENSE = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystaldense.png"));
    private static final RenderType RT_DENSE_ON = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystaldenseactive.png"));
    private static final RenderType RT_RES = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystalres.png"));
    private static final RenderType RT_RES_ON = RenderType.m_110458_(
            new ResourceLocation("thaumacont_automagy", "textures/models/redcrystalresactive.png"));

    private static final RenderType RT_MERC = RenderType.m_110458_(
            ResourceLocation.parse("thaumacont_automagy:textures/models/merccrystal.png"));
    private static final RenderType RT_MERC_ON = RenderType.m_110458_(
            ResourceLocation.parse("thaumacont_automagy:textures/models/merccrystalactive.png"));

    /**
     * Any kind not listed, including standard, falls back to the standard textures.
     */
    private static RenderType renderTypeFor(String kind, boolean on) {
        return switch (kind) {
            case "amp" -> on ? RT_AMP_ON : RT_AMP;
            case "dim" -> on ? RT_DIM_ON : RT_DIM;
            case "dense" -> on ? RT_DENSE_ON : RT_DENSE;
            case "res" -> on ? RT_RES_ON : RT_RES;
            default -> on ? RT_STANDARD_ON : RT_STANDARD;
        };
    }

    // Кэш запечённых вершин статической модели: 2 размера × 6 граней × 64 маски; сбрасывается при смене ревизии модели.
    private static volatile int bakedRevision = -1;
    /**
     * Entries stay null until first requested, and the whole array is replaced, not cleared, on a
     * revision change.
     */
    private static ExternalObj.Vertex[][] bakedVertices = new ExternalObj.Vertex[768][];

    /**
     * Отдаёт запечённые вершины статической части (основа + рёбра по маске) в нужном повороте и масштабе;
     * результат кэшируется.
     */
    private static ExternalObj.Vertex[] bakedStatic(boolean standard, Direction front, int mask) {
        // Checked on every call so a reloaded model never reuses vertices baked from the old one.
        int rev = ExternalObj.REDCRYSTAL.revision();
        if (rev != bakedRevision) {
            bakedVertices = new ExternalObj.Vertex[768][];
            bakedRevision = rev;
        }
        // Size bit, then face ordinal, then the low six mask bits; a non-standard crystal on face
        // ordinal 2 with mask 5 maps to (1 × 6 + 2) × 64 + 5 = 517, and dropping higher mask bits
        // keeps keys below 768.
        int key = ((standard ? 0 : 1) * 6 + front.ordinal()) * 64 + (mask & 0x3F);
        ExternalObj.Vertex[] cached = bakedVertices[key];
        if (cached != null) return cached;

        // A fresh pose in block space: centre, turn to the face, move half a block down along the
        // turned axis, then scale by the kind's size.
        PoseStack pose = new PoseStack();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252781_(front.m_253075_());
        pose.m_252880_(0.0F, -0.5F, 0.0F);
        // Standard crystals use 0.25 and all other kinds 0.4, which is why the cache key carries a
        // size bit.
        float s = standard ? 0.25F : 0.4F;
        pose.m_85841_(s, s, s);

        Matrix4f pm = pose.m_85850_().m_252922_();
        Matrix3f nm = pose.m_85850_().m_252943_();
        ArrayList<ExternalObj.Vertex> list = new ArrayList<>(24 * 4);
        appendTransformed(list, ExternalObj.REDCRYSTAL.faces("primary_Plane001"), pm, nm);
        int[] bits = WORLD_BIT[front.ordinal()];
        for (int j = 0; j < 4; j++) {
            // An edge is added only when the mask has the world bit its turned side maps to.
            if ((mask & bits[j]) != 0) {
                appendTransformed(list, ExternalObj.REDCRYSTAL.faces(PARTS[j]), pm, nm);
            }
        }
        cached = list.toArray(ExternalObj.Vertex[]::new);
        // Stored before returning so later frames with the same size, face and mask skip the
        // transform.
        bakedVertices[key] = cached;
        return cached;
    }

    private static void appendTransformed(List<ExternalObj.Vertex> out, ExternalObj.Vertex[][] faces,
                                          Matrix4f pm, Matrix3f nm) {
        for (ExternalObj.Vertex[] face : faces) for (ExternalObj.Vertex v : face) {
            // Positions get the full affine transform including the m30 to m32 translation, while
            // normals use only the 3 by 3 normal matrix.
            float px = pm.m00() * v.x() + pm.m10() * v.y() + pm.m20() * v.z() + pm.m30();
            float py = pm.m01() * v.x() + pm.m11() * v.y() + pm.m21() * v.z() + pm.m31();
            float pz = pm.m02() * v.x() + pm.m12() * v.y() + pm.m22() * v.z() + pm.m32();
            float nx = nm.m00() * v.nx() + nm.m10() * v.ny() + nm.m20() * v.nz();
            float ny = nm.m01() * v.nx() + nm.m11() * v.ny() + nm.m21() * v.nz();
            float nz = nm.m02() * v.nx() + nm.m12() * v.ny() + nm.m22() * v.nz();
            out.add(new ExternalObj.Vertex(px, py, pz, v.u(), v.v(), nx, ny, nz));
        }
    }

    public RedcrystalRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(RedcrystalBlockEntity tile, float partialTick,
                      PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        String kind = tile.kind();
        if (kind.equals("merc")) {
            // Merc applies the same centre, turn and half-block drop as bakedStatic, but on the
            // live pose because it is animated and not cached.
            pose.m_85836_();
            pose.m_85837_(0.5, 0.5, 0.5);
            pose.m_252781_(tile.face().m_253075_());
            pose.m_85837_(0.0, -0.5d, 0.0);
            // Rotation is 1 plus the partialTick blend of previousRotation and rotation scaled by
            // 360/3240, so 810 gives 1 + 90 = 91 and 3240 units add 360; floating is blended the
            // same way.
            drawMerc(pose, buffers, light, overlay, tile.power > 0, tile.connections,
                    (1F + Mth.m_14179_(partialTick, tile.previousRotation, tile.rotation) / 3240F * 360F), Mth.m_14179_(partialTick, tile.previousFloating, tile.floating));
            pose.m_85849_();
            return;
        }
        VertexConsumer cons = buffers.m_6299_(renderTypeFor(kind, tile.power > 0));
        // Only the exact kind standard selects the small size; every other non-merc kind bakes at
        // 0.4.
        ExternalObj.Vertex[] vs = bakedStatic(kind.equals("standard"), tile.face(), tile.connections);
        PoseStack.Pose entry = pose.m_85850_();
        Matrix4f pm = entry.m_252922_();
        Matrix3f nm = entry.m_252943_();
        // Matrix entries are copied into locals once so the per-vertex loop avoids repeated
        // accessor calls.
        float pm00 = pm.m00(), pm01 = pm.m01(), pm02 = pm.m02();
        float pm10 = pm.m10(), pm11 = pm.m11(), pm12 = pm.m12();
        float pm20 = pm.m20(), pm21 = pm.m21(), pm22 = pm.m22();
        float pm30 = pm.m30(), pm31 = pm.m31(), pm32 = pm.m32();
        float nm00 = nm.m00(), nm01 = nm.m01(), nm02 = nm.m02();
        float nm10 = nm.m10(), nm11 = nm.m11(), nm12 = nm.m12();
        float nm20 = nm.m20(), nm21 = nm.m21(), nm22 = nm.m22();
        for (ExternalObj.Vertex v : vs) {
            float px = pm00 * v.x() + pm10 * v.y() + pm20 * v.z() + pm30;
            float py = pm01 * v.x() + pm11 * v.y() + pm21 * v.z() + pm31;
            float pz = pm02 * v.x() + pm12 * v.y() + pm22 * v.z() + pm32;
            float nx = nm00 * v.nx() + nm10 * v.ny() + nm20 * v.nz();
            float ny = nm01 * v.nx() + nm11 * v.ny() + nm21 * v.nz();
            float nz = nm02 * v.nx() + nm12 * v.ny() + nm22 * v.nz();
            // Every vertex is emitted white and opaque with its baked UV, the given overlay and
            // light, and its normal turned by the current pose.
            cons.m_5954_(px, py, pz, 1F, 1F, 1F, 1F, v.u(), v.v(), overlay, light, nx, ny, nz);
        }
    }

    /**
     * Отрисовка кристалла без кэша (для предмета): основа и рёбра по маске.
     */
    public static void draw(PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                            String kind, boolean powered, int mask, Direction front) {
        // Merc items are drawn with no spin and no lift.
        if (kind.equals("merc")) {
            drawMerc(pose, buffers, light, overlay, powered, mask, 0F, 0F);
            return;
        }
        // Unlike bakedStatic, no centring or face turn happens here; callers position the pose,
        // and front only decides which mask bit maps to which edge.
        float s = kind.equals("standard") ? 0.25F : 0.4F;
        pose.m_85836_();
        pose.m_85841_(s, s, s);
        VertexConsumer cons = buffers.m_6299_(renderTypeFor(kind, powered));
        ExternalObj.REDCRYSTAL.draw(pose, cons, light, overlay, 1F, 1F, "primary_Plane001");
        int[] bits = WORLD_BIT[front.ordinal()];
        for (int j = 0; j < 4; j++) {
            if ((mask & bits[j]) != 0) {
                ExternalObj.REDCRYSTAL.draw(pose, cons, light, overlay, 1F, 1F, PARTS[j]);
            }
        }
        pose.m_85849_();
    }

    // Ртутный кристалл: рёбра по маске, плита и основные кристаллы, повёрнутые на rotation и поднятые на floating.
    private static void drawMerc(PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                 boolean powered, int mask, float rotation, float floating) {
        pose.m_85836_();
        pose.m_85841_(0.5F, 0.5F, 0.5F);
        VertexConsumer cons = buffers.m_6299_(powered ? RT_MERC_ON : RT_MERC);
        for (int i = 0; i < 4; i++) {
            // Merc edges test the raw Direction bit of each local side and ignore the attached
            // face, so any turn comes only from the caller's pose.
            if ((mask & (1 << LOCAL[i].ordinal())) != 0) {
                ExternalObj.MERCCRYSTAL.draw(pose, cons, light, overlay, 1F, 1F, PARTS[i]);
            }
        }
        ExternalObj.MERCCRYSTAL.draw(pose, cons, light, overlay, 1F, 1F, "Slab");
        // The turn and lift come after the edges and slab, so only CrystalsMain spins and floats.
        pose.m_252781_(Axis.f_252436_.m_252977_(rotation));
        pose.m_252880_(0.0F, floating, 0.0F);
        ExternalObj.MERCCRYSTAL.draw(pose, cons, light, overlay, 1F, 1F, "CrystalsMain");
        pose.m_85849_();
    }
}
