/*
 * An orb of eldritch energy thrown by guardians and the warden. It flies straight without
 * gravity; whatever it strikes takes 6 magic damage and is weakened for 100 ticks, and the orb
 * bursts on any block. It fades after 100 ticks of flight.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class EldritchOrbEntity extends ThrowableProjectile {
    public EldritchOrbEntity(EntityType<? extends EldritchOrbEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public EldritchOrbEntity(Level level, LivingEntity shooter) {
        super(TCEntities.ELDRITCH_ORB.get(), shooter, level);
        m_20242_(true);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_19797_ > 100) m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        var target = hit.m_82443_();
        if (target.m_6469_(m_269291_().m_269104_(this, m_19749_()), 6.0F) && target instanceof LivingEntity living)
            living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
