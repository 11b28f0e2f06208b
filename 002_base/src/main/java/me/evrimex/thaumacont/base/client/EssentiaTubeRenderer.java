/*
 * Draws essentia tubes: a core cube, and an arm toward every side whose neighbour is an essentia
 * transport that connects on the facing side. The tube's kind picks the core texture (pipe_1 for a
 * plain tube, pipe_filter, pipe_buffer, pipe_restrict, pipe_oneway or pipe_1 with the valve handle
 * for the others), and a tube holding essentia tints its core with the aspect colour. Subclasses
 * may map texture names and add attachments; the same renderer serves multipart tubes, which pass
 * their own view to render.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.content.EssentiaTubeBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix4f;

public class EssentiaTubeRenderer implements BlockEntityRenderer<EssentiaTubeBlockEntity> {
    /** Whether the pipe models were found at the last resource reload; without them nothing is drawn. */
    private static boolean available = true;

    public EssentiaTubeRenderer(BlockEntityRendererProvider.Context context) {
    }

    public static void reload(ResourceManager resources) {
        available = resources.m_213713_(ResourceLocation.parse("thaumacontinuum:models/block/pipe_1.json")).isPresent();
    }

    @Override
    public void m_6922_(EssentiaTubeBlockEntity tube, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        render(tube, partial, pose, buffers, light, overlay);
    }

    /** Draws a tube from its state; multipart tubes call this with their own view. */
    public void render(EssentiaTubeBlockEntity tube, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (!available) return;
        String core = switch (tube.kind()) {
            case FILTER -> "pipe_filter";
            case BUFFER -> "pipe_buffer";
            case RESTRICTED -> "pipe_restrict";
            case ONEWAY -> "pipe_oneway";
            default -> "pipe_1";
        };
        int color = tube.aspect() == null ? 0xFFFFFF : tube.aspect().color();
        cube(pose, buffers, light, overlay, core, 5.5F, 5.5F, 5.5F, 10.5F, 10.5F, 10.5F, color);
        if (tube.m_58904_() != null) {
            for (Direction side : Direction.values()) {
                if (!tube.connectable(side)) continue;
                if (!(tube.m_58904_().m_7702_(tube.m_58899_().m_121945_(side)) instanceof EssentiaTransport other)
                        || !other.connectable(side.m_122424_())) continue;
                float[] from = { 6.5F, 6.5F, 6.5F }, to = { 9.5F, 9.5F, 9.5F };
                int axis = side.m_122434_().ordinal();
                if (side.m_122421_() == Direction.AxisDirection.POSITIVE) to[axis] = 16F;
                else from[axis] = 0F;
                cube(pose, buffers, light, overlay, "pipe_2", from[0], from[1], from[2], to[0], to[1], to[2], 0xFFFFFF);
            }
        }
        renderAttachments(tube, partial, pose, buffers, light, overlay);
    }

    /** Attachments drawn after the tube; plain tubes have none. */
    protected void renderAttachments(EssentiaTubeBlockEntity tube, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
    }

    /** The atlas sprite a texture name stands for. */
    protected ResourceLocation textureId(String texture) {
        return ResourceLocation.parse("thaumacontinuum:block/" + texture);
    }

    /** The part of the sprite to use, as u0, v0, u1, v1 in 0..16, or null for all of it. */
    protected float[] textureUv(String texture) {
        return null;
    }

    /** A box from (x0, y0, z0) to (x1, y1, z1) in sixteenths of a block, tinted by the colour. */
    protected void cube(PoseStack pose, MultiBufferSource buffers, int light, int overlay, String texture,
            float x0, float y0, float z0, float x1, float y1, float z1, int color) {
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(textureId(texture));
        float[] uv = textureUv(texture);
        float u0 = sprite.m_118367_(uv == null ? 0 : uv[0]), v0 = sprite.m_118393_(uv == null ? 0 : uv[1]);
        float u1 = sprite.m_118367_(uv == null ? 16 : uv[2]), v1 = sprite.m_118393_(uv == null ? 16 : uv[3]);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110452_(TextureAtlas.f_118259_));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        float r = (color >> 16 & 255) / 255F, g = (color >> 8 & 255) / 255F, b = (color & 255) / 255F;
        float ax = x0 / 16, ay = y0 / 16, az = z0 / 16, bx = x1 / 16, by = y1 / 16, bz = z1 / 16;
        float[][][] faces = {
                { { ax, ay, az }, { bx, ay, az }, { bx, ay, bz }, { ax, ay, bz } },
                { { ax, by, bz }, { bx, by, bz }, { bx, by, az }, { ax, by, az } },
                { { bx, ay, az }, { ax, ay, az }, { ax, by, az }, { bx, by, az } },
                { { ax, ay, bz }, { bx, ay, bz }, { bx, by, bz }, { ax, by, bz } },
                { { ax, ay, az }, { ax, ay, bz }, { ax, by, bz }, { ax, by, az } },
                { { bx, ay, bz }, { bx, ay, az }, { bx, by, az }, { bx, by, bz } } };
        float[][] corners = { { u0, v1 }, { u1, v1 }, { u1, v0 }, { u0, v0 } };
        for (float[][] face : faces)
            for (int i = 0; i < 4; i++)
                consumer.m_252986_(matrix, face[i][0], face[i][1], face[i][2]).m_85950_(r, g, b, 1).m_7421_(corners[i][0], corners[i][1])
                        .m_86008_(overlay == 0 ? OverlayTexture.f_118083_ : overlay).m_85969_(light).m_5601_(0, 1, 0).m_5752_();
    }
}
