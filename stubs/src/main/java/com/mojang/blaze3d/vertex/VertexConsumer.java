// Stand-in for Minecraft's VertexConsumer: the vertex sink that drawing code feeds; called members only.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
	VertexConsumer m_5483_(double x, double y, double z);

	VertexConsumer m_6122_(int red, int green, int blue, int alpha);

	VertexConsumer m_7421_(float u, float v);

	VertexConsumer m_7122_(int u, int v);

	VertexConsumer m_7120_(int u, int v);

	VertexConsumer m_5601_(float x, float y, float z);

	void m_5752_();

	/** defaultColor: a colour used for every later vertex that sets none. */
	default void m_7404_(int red, int green, int blue, int alpha) {
	}

	/** unsetDefaultColor */
	default void m_141991_() {
	}

	default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
		return m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
	}

	default VertexConsumer m_193479_(int argb) {
		return m_6122_(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
	}

	default VertexConsumer m_85969_(int light) {
		return m_7120_(light & 65535, light >> 16 & 65535);
	}

	default VertexConsumer m_86008_(int overlay) {
		return m_7122_(overlay & 65535, overlay >> 16 & 65535);
	}

	default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
		Vector4f v = matrix.transform(new Vector4f(x, y, z, 1));
		return m_5483_(v.x(), v.y(), v.z());
	}

	default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
		Vector3f v = matrix.transform(new Vector3f(x, y, z));
		return m_5601_(v.x(), v.y(), v.z());
	}

	default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int overlay, int light, float nx, float ny, float nz) {
		m_5483_(x, y, z);
		m_85950_(red, green, blue, alpha);
		m_7421_(u, v);
		m_86008_(overlay);
		m_85969_(light);
		m_5601_(nx, ny, nz);
		m_5752_();
	}
}
