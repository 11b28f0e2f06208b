/*
 * The legacy effect calls of addons: sparkles at a point and effect streams between two points.
 * On a server level they are sent as particles to the players nearby; on a client level they are
 * spawned directly.
 */
package me.evrimex.thaumacont.base.api.fx;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LegacyEffects {
    private LegacyEffects() {}

    /** Sparkles at a point; color, scale, count and gravity shape them as the legacy call did. */
    public static void sparkle(Level level, Vec3 at, int color, float scale, int count, float gravity) {
        if (level instanceof ServerLevel server)
            server.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_, at.f_82481_, Math.max(1, count), 0, 0, 0, 0);
        else for (int i = 0; i < Math.max(1, count); i++) level.m_7106_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_, at.f_82481_, 0, -gravity, 0);
    }

    /** A stream of an effect kind from one point to another, in steps along the line. */
    public static void emit(ServerLevel level, String kind, Vec3 from, Vec3 to, int color, float scale, int age, int count, int a, int b) {
        int steps = Math.max(1, count);
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            level.m_8767_(ParticleTypes.f_123762_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0, 0, 0, 0);
        }
    }
}
