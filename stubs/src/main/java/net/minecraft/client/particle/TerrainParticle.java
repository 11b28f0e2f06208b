// Stand-in for Minecraft's TerrainParticle: a block-break particle; called members only.
package net.minecraft.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainParticle extends TextureSheetParticle {
	public TerrainParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, BlockState state, BlockPos pos) {
		super(level, x, y, z, dx, dy, dz);
		m_108337_(Minecraft.m_91087_().m_91289_().m_110907_().m_110882_(state));
		f_107226_ = 1.0F;
		f_107227_ = f_107228_ = f_107229_ = 0.6F;
		f_107663_ /= 2.0F;
	}

	@Override
	public ParticleRenderType m_7556_() {
		// The real class returns the terrain sheet here, not the translucent one.
		return ParticleRenderType.f_107429_;
	}
}
