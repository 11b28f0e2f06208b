/*
 * Flux taint: the sickness taint creatures and spores give. It hurts with magic damage every 40
 * ticks at level 1 (sooner at higher levels), and tainted mobs (TaintedMob) are spared.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class FluxTaintEffect extends MobEffect {
    public FluxTaintEffect() {
        super(MobEffectCategory.HARMFUL, 0x6D4189);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        int interval = 40 >> Math.min(5, Math.max(0, amplifier));
        return interval <= 0 || duration % interval == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_ || entity instanceof TaintedMob) return;
        entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
    }
}
