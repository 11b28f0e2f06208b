/*
 * The add-on's particle effects: sparkles sent from the server to the players near a point,
 * sparkles drawn on the client, and a line of sparks from a caster to whatever a shockwave hits.
 * The colour argument picks one of two particle kinds (0 or any other).
 */
package me.evrimex.thaumacont.tainted;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class TMEffects {
    static SimpleParticleType particle(int colour) { return colour == 0 ? ParticleTypes.f_123762_ : ParticleTypes.f_123813_; }

    public static void sparkles(Level level, Vec3 at, int count, int colour, float spread, float speed) {
        if (level instanceof ServerLevel server) server.m_8767_(particle(colour), at.f_82479_, at.f_82480_, at.f_82481_, count, spread / 4, spread / 4, spread / 4, speed);
    }

    public static void localSparkles(Level level, Vec3 at, int count, int colour, float spread, float speed) {
        for (int i = 0; i < count; i++)
            level.m_7106_(particle(colour), at.f_82479_ + level.f_46441_.m_188583_() * spread / 4, at.f_82480_ + level.f_46441_.m_188583_() * spread / 4,
                    at.f_82481_ + level.f_46441_.m_188583_() * spread / 4, 0, speed, 0);
    }

    public static void lightning(Entity from, Entity to) {
        Vec3 start = from.m_146892_(), step = to.m_20182_().m_82546_(start).m_82490_(0.125);
        for (int i = 1; i <= 8; i++) sparkles(from.m_9236_(), start.m_82549_(step.m_82490_(i)), 1, 1, 0.2F, 0F);
    }

    private TMEffects() {}
}
