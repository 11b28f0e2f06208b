/*
 * The mist of the Outer Lands when a shader pack takes over the world rendering and the vanilla
 * fog is lost: in that dimension a thin grey veil is laid over the whole view after the level.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import me.evrimex.thaumacont.base.content.TCEldritch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

/**
 * Holds only the static fog pass; the private constructor keeps the class from being created.
 */
public final class EldritchMist {
    private EldritchMist() {
    }

    /**
     * The projection argument must be the matrix in use before the call, because it is put back
     * once the veil is drawn.
     */
    public static void renderShaderPackFog(Matrix4f projection) {
        Minecraft minecraft = Minecraft.m_91087_();
        // When this check fails no render state has been changed yet, so the early return needs
        // nothing undone.
        if (minecraft.f_91073_ == null || !TCEldritch.OUTER_LANDS.equals(minecraft.f_91073_.m_46472_())) return;
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth testing is off so nothing the level already drew can hide the veil.
        RenderSystem.disableDepthTest();
        VertexSorting sorting = RenderSystem.getVertexSorting();
        // With an identity projection and an identity pose, the corners at plus and minus 1 are
        // the screen's own corners, so the quad fills the view wherever the camera looks.
        RenderSystem.setProjectionMatrix(new Matrix4f(), sorting);
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        Matrix4f identity = new Matrix4f();
        // The four corners run (-1,-1), (1,-1), (1,1), (-1,1), all with the same four colour
        // values.
        builder.m_252986_(identity, -1, -1, 0).m_85950_(0.3F, 0.3F, 0.35F, 0.35F).m_5752_();
        builder.m_252986_(identity, 1, -1, 0).m_85950_(0.3F, 0.3F, 0.35F, 0.35F).m_5752_();
        builder.m_252986_(identity, 1, 1, 0).m_85950_(0.3F, 0.3F, 0.35F, 0.35F).m_5752_();
        builder.m_252986_(identity, -1, 1, 0).m_85950_(0.3F, 0.3F, 0.35F, 0.35F).m_5752_();
        BufferUploader.m_231202_(builder.m_231175_());
        // The projection has to be restored before returning, or everything drawn later in the
        // frame would use the identity matrix.
        RenderSystem.setProjectionMatrix(projection, sorting);
        RenderSystem.enableDepthTest();
        // The call always ends with blending off and depth testing on, whatever they were before
        // it.
        RenderSystem.disableBlend();
    }
}
