// Stand-in for Minecraft's Axis: turns an angle about a fixed axis into a quaternion; called members only.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
	Axis f_252495_ = radians -> new Quaternionf().rotationX(-radians);
	Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
	Axis f_252392_ = radians -> new Quaternionf().rotationY(-radians);
	Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
	Axis f_252393_ = radians -> new Quaternionf().rotationZ(-radians);
	Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

	Quaternionf m_252961_(float radians);

	default Quaternionf m_252977_(float degrees) {
		return m_252961_((float) Math.toRadians(degrees));
	}

	static Axis m_253057_(Vector3f axis) {
		return radians -> new Quaternionf().rotationAxis(radians, axis);
	}
}
