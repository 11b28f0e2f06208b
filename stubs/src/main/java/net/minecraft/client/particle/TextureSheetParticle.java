// Stand-in for Minecraft's TextureSheetParticle: a particle drawn from a sprite; called members only.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
	protected TextureAtlasSprite f_108321_;

	protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
	}

	protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
		super(level, x, y, z, dx, dy, dz);
	}

	protected void m_108337_(TextureAtlasSprite sprite) {
		this.f_108321_ = sprite;
	}

	@Override
	protected float m_5970_() {
		return f_108321_.m_118409_();
	}

	@Override
	protected float m_5952_() {
		return f_108321_.m_118410_();
	}

	@Override
	protected float m_5951_() {
		return f_108321_.m_118411_();
	}

	@Override
	protected float m_5950_() {
		return f_108321_.m_118412_();
	}
}
