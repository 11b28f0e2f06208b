/*
 * Emits the boiler's vent particles from four points near the corners of the block top, each with
 * a fixed base direction.
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.base.client.EssentiaVentParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BoilerEffects {
    public static void vent(Level level, BlockPos position) {
        // The three random values are drawn once and shared by all four emits, so the particles
        // differ only by position and base direction.
        float offset = 0.1f - level.f_46441_.m_188501_() * 0.2f;
        float offset2 = 0.1f - level.f_46441_.m_188501_() * 0.2f;
        float velocity = 2f + (level.f_46441_.m_188501_() * 5f);

        double x = position.m_123341_();
        double y = position.m_123342_() + 0.85;
        double z = position.m_123343_();

        EssentiaVentParticles.emit(level, x + 0.85, y, z + 0.1,
                2f + offset, velocity, -2f + offset2, 0xffffff);
        EssentiaVentParticles.emit(level, x + 0.15, y, z + 0.1,
                -2f + offset, velocity, -2f + offset2, 0xffffff);
        EssentiaVentParticles.emit(level, x + 0.85, y, z + 0.9,
                2f + offset, velocity, 2f + offset2, 0xffffff);
        EssentiaVentParticles.emit(level, x + 0.15, y, z + 0.9,
                -2f + offset, velocity, 2f + offset2, 0xffffff);
    }

    private BoilerEffects() {}
}
