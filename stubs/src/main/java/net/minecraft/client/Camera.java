// Stand-in for Minecraft's Camera: the viewer's position and angles.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
	private Vec3 position = Vec3.f_82478_;
	private final Quaternionf rotation = new Quaternionf();
	private final Vector3f forwards = new Vector3f(0, 0, 1);

	public Vec3 m_90583_() {
		return position;
	}

	public Vector3f m_253058_() {
		return forwards;
	}

	public Quaternionf m_253121_() {
		return rotation;
	}

	/** Moves the camera, as setup does each frame. */
	public void setPosition(Vec3 position) {
		this.position = position;
	}
}
