// Stand-in for Minecraft's PoseStack: a stack of pose and normal matrices; called members only.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> stack = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f(), new Matrix3f())));

	public void m_85836_() {
		Pose top = stack.getLast();
		stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
	}

	public void m_85849_() {
		stack.removeLast();
	}

	public Pose m_85850_() {
		return stack.getLast();
	}

	public boolean m_85851_() {
		return stack.size() == 1;
	}

	public void m_85837_(double x, double y, double z) {
		m_252880_((float) x, (float) y, (float) z);
	}

	public void m_252880_(float x, float y, float z) {
		stack.getLast().pose.translate(x, y, z);
	}

	public void m_85841_(float x, float y, float z) {
		Pose top = stack.getLast();
		top.pose.scale(x, y, z);
		if (x == y && y == z) {
			if (x < 0) top.normal.scale(-1);
		} else {
			// Minecraft also multiplies these three factors by the inverse cube root of their
			// product; this stub does not.
			top.normal.scale(1 / x, 1 / y, 1 / z);
		}
	}

	public void m_252781_(Quaternionf rotation) {
		Pose top = stack.getLast();
		top.pose.rotate(rotation);
		top.normal.rotate(rotation);
	}

	public void m_272245_(Quaternionf rotation, float x, float y, float z) {
		Pose top = stack.getLast();
		top.pose.rotateAround(rotation, x, y, z);
		top.normal.rotate(rotation);
	}

	public void m_252931_(Matrix4f matrix) {
		stack.getLast().pose.mul(matrix);
	}

	public void m_166856_() {
		Pose top = stack.getLast();
		top.pose.identity();
		top.normal.identity();
	}

	public static final class Pose {
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f m_252922_() {
			return pose;
		}

		public Matrix3f m_252943_() {
			return normal;
		}
	}
}
