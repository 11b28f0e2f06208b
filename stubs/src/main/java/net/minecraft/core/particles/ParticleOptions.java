// Stand-in for Minecraft's ParticleOptions: a particle kind with its options; particles are not drawn; called members only.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
