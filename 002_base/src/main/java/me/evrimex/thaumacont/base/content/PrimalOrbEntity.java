/*
 * An orb of raw primal magic from the primal focus. It flies without gravity; where it strikes it
 * explodes with a blast of strength 2 and deals 8 magic damage to the creature hit, and in one
 * case in three the blast also sets fire around it. It fades after 200 ticks.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class PrimalOrbEntity extends ThrowableProjectile {
    public PrimalOrbEntity(EntityType<? extends PrimalOrbEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public PrimalOrbEntity(Level level, LivingEntity shooter) {
        super(TCEntities.PRIMAL_ORB.get(), shooter, level);
        m_20242_(true);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_19797_ > 200) m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        hit.m_82443_().m_6469_(m_269291_().m_269104_(this, m_19749_()), 8.0F);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_) return;
        m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), 2.0F, f_19796_.m_188503_(3) == 0, Level.ExplosionInteraction.MOB);
        m_146870_();
    }
}
