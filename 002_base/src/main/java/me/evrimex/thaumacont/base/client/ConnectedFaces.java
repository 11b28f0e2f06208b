/*
 * Outlines that join across neighbouring blocks. For a block, every face whose neighbour is not
 * joined (the first predicate) is drawn: a frame along each edge of the face whose in-plane
 * neighbour does not match (the second predicate), so a group of matching blocks shows one
 * outline around its outside, and with filled the face itself too. texture turns the eight
 * in-plane neighbours of a face into one of sixteen connected-texture variants from the four edge
 * neighbours (bit 0 above, 1 left, 2 right, 3 below). A reload checks for the frame texture.
 */
package me.evrimex.thaumacont.base.client;

import java.util.function.Predicate;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ConnectedFaces {
    private static final ResourceLocation FRAME = ResourceLocation.parse("thaumacontinuum:textures/misc/ward_frame.png");
    /** Width of the frame, in blocks. */
    private static final float EDGE = 1F / 16F;
    private static boolean textured = true;

    private ConnectedFaces() {
    }

    public static void reload(ResourceManager resources) {
        textured = resources.m_213713_(FRAME).isPresent();
    }

    /** The variant for a face's eight-neighbour mask, in the bit order of WardedGlassModel. */
    public static int texture(int mask) {
        return (mask >> 1 & 1) | (mask >> 3 & 1) << 1 | (mask >> 4 & 1) << 2 | (mask >> 6 & 1) << 3;
    }

    public static void render(BlockPos pos, Predicate<BlockPos> joined, Predicate<BlockPos> matching, PoseStack pose, MultiBufferSource buffers,
            float red, float green, float blue, float alpha, boolean filled) {
        if (!textured) return;
        VertexConsumer out = buffers.m_6299_(TCRenderTypes.softTranslucent(FRAME));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        for (Direction face : Direction.values()) {
            if (joined.test(pos.m_121945_(face))) continue;
            Vector3f normal = step(face);
            Direction right = face.m_122434_() == Direction.Axis.Y ? Direction.EAST : face.m_122428_();
            Direction up = face.m_122434_() == Direction.Axis.Y ? Direction.SOUTH : Direction.UP;
            // The face's centre, pushed out a hair so it does not fight the block's own face.
            Vector3f centre = new Vector3f(0.5F, 0.5F, 0.5F).add(new Vector3f(normal).mul(0.502F));
            Vector3f r = step(right).mul(0.5F), u = step(up).mul(0.5F);
            if (filled) quad(out, matrix, centre, r, u, 1, 1, red, green, blue, alpha / 2);
            for (Direction edge : new Direction[] { right, right.m_122424_(), up, up.m_122424_() }) {
                if (matching.test(pos.m_121945_(edge))) continue;
                boolean horizontal = edge == up || edge == up.m_122424_();
                Vector3f offset = step(edge).mul(0.5F - EDGE / 2);
                quad(out, matrix, new Vector3f(centre).add(offset), r, u, horizontal ? 1 : EDGE, horizontal ? EDGE : 1, red, green, blue, alpha);
            }
        }
    }

    private static Vector3f step(Direction direction) {
        return new Vector3f(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());
    }

    /** A rectangle around centre spanning scaleR of the right half-vector and scaleU of the up half-vector. */
    private static void quad(VertexConsumer out, Matrix4f matrix, Vector3f centre, Vector3f right, Vector3f up, float scaleR, float scaleU,
            float red, float green, float blue, float alpha) {
        float[][] corners = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
        for (float[] corner : corners) {
            Vector3f at = new Vector3f(centre).add(new Vector3f(right).mul(corner[0] * scaleR)).add(new Vector3f(up).mul(corner[1] * scaleU));
            out.m_252986_(matrix, at.x(), at.y(), at.z()).m_85950_(red, green, blue, alpha).m_7421_((corner[0] + 1) / 2, (corner[1] + 1) / 2).m_85969_(15728880).m_5752_();
        }
    }
}
