// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one camera-facing square of a given size; nothing is drawn.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
	protected float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
	}

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
		super(level, x, y, z, dx, dy, dz);
	}

	public float m_5902_(float partialTick) {
		return f_107663_;
	}

	/**
	 * Writes no vertices; the real render adds four camera-facing corners to the buffer.
	 */
	@Override
	public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
	}

	protected abstract float m_5970_();

	protected abstract float m_5952_();

	protected abstract float m_5951_();

	protected abstract float m_5950_();
}
