/*
 * An ember from the fire focus's flame stream. It flies a short way without gravity, slowing as
 * it goes, and burns out after its lifetime (20 ticks); what it touches takes a point of fire
 * damage and is set alight for three seconds.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class EmberEntity extends ThrowableProjectile {
    private int lifetime = 20;

    public EmberEntity(EntityType<? extends EmberEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public EmberEntity(Level level, LivingEntity shooter, int lifetime) {
        super(TCEntities.EMBER.get(), shooter, level);
        m_20242_(true);
        this.lifetime = lifetime;
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(m_20184_().m_82490_(0.95));
        if (!m_9236_().f_46443_ && f_19797_ > lifetime) m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        var target = hit.m_82443_();
        if (target.m_5825_()) return;
        target.m_20254_(3);
        target.m_6469_(m_269291_().m_269387_(), 1.0F);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
