/*
 * Marks the creatures made or born of taint (tainted animals, taintacles, swarms, spores,
 * spiders). Flux effects spare them, and taint-bane damage checks for this interface. infect is
 * what their strikes carry: a living victim that is not itself tainted catches flux taint.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public interface TaintedMob {
    /** Gives the victim flux taint for the given ticks, one time in two. */
    static void infect(Entity victim, int ticks) {
        if (victim instanceof LivingEntity living && !(victim instanceof TaintedMob) && !victim.m_9236_().f_46443_
                && victim.m_9236_().f_46441_.m_188499_())
            living.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), ticks, 0));
    }
}
