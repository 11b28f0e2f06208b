// Stand-in for Minecraft's RenderSystem: GL state calls that keep their callers compiling and do nothing, except the shader colour it holds.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import org.joml.Matrix4f;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
	private static final float[] shaderColor = { 1, 1, 1, 1 };
	private static final PoseStack modelView = new PoseStack();
	private static Matrix4f projection = new Matrix4f();
	private static VertexSorting sorting = VertexSorting.f_276450_;

	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void defaultBlendFunc() {
	}

	public static void blendFunc(int source, int destination) {
	}

	public static void blendFunc(com.mojang.blaze3d.platform.GlStateManager.SourceFactor source, com.mojang.blaze3d.platform.GlStateManager.DestFactor destination) {
	}

	public static void enableDepthTest() {
	}

	public static void disableDepthTest() {
	}

	public static void depthMask(boolean mask) {
	}

	public static void depthFunc(int function) {
	}

	public static void applyModelViewMatrix() {
	}

	public static Matrix4f getModelViewMatrix() {
		// Reads the stack's top pose live; Minecraft returns a separate matrix updated only by
		// applyModelViewMatrix.
		return modelView.m_85850_().m_252922_();
	}

	public static PoseStack getModelViewStack() {
		return modelView;
	}

	public static Matrix4f getProjectionMatrix() {
		return projection;
	}

	public static VertexSorting getVertexSorting() {
		return sorting;
	}

	public static void setProjectionMatrix(Matrix4f matrix, VertexSorting order) {
		// Keeps the caller's matrix itself; Minecraft stores a copy, deferred off the render
		// thread.
		projection = matrix;
		sorting = order;
	}

	public static void setShader(Supplier<ShaderInstance> shader) {
	}

	public static void setShaderTexture(int unit, ResourceLocation texture) {
	}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
		shaderColor[0] = red;
		shaderColor[1] = green;
		shaderColor[2] = blue;
		shaderColor[3] = alpha;
	}

	public static float[] getShaderColor() {
		return shaderColor;
	}
}
