/*
 * The visible trail of a cast: shadow draws a shadow beam's path as smoke particles along its
 * points, seen by the players near the caster.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class RuneFlow {
    public static void init() {}

    public static void shadow(LivingEntity actor, List<Vec3> points) {
        if (!(actor.m_9236_() instanceof ServerLevel level)) return;
        for (Vec3 point : points) level.m_8767_(ParticleTypes.f_123762_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0, 0, 0, 0);
    }

    private RuneFlow() {}
}
