/*
 * The blast a pech thaumaturge casts. It flies straight without gravity and on striking deals 4
 * indirect magic damage and a random harmful effect (weakness, slowness or poison) for 100 ticks.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class PechBlastEntity extends ThrowableProjectile {
    public PechBlastEntity(EntityType<? extends PechBlastEntity> type, Level level) {
        super(type, level);
        // Gravity is switched off in both constructors: this one, which takes only the type and
        // level, and the shooter one below.
        m_20242_(true);
    }

    public PechBlastEntity(Level level, LivingEntity shooter) {
        super(TCEntities.PECH_BLAST.get(), shooter, level);
        m_20242_(true);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server removes the blast, once it has lived more than 100 ticks without hitting
        // anything; the client copy goes with it.
        if (!m_9236_().f_46443_ && f_19797_ > 100) m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        var target = hit.m_82443_();
        // The curse is added only when the hurt call reports that the damage landed and the target
        // is living, so a blocked or immune hit adds no effect. The damage source is indirect
        // magic, with the blast as the direct cause and its owner as the attacker.
        if (target.m_6469_(m_269291_().m_269104_(this, m_19749_()), 4.0F) && target instanceof LivingEntity living) {
            MobEffect[] curses = {MobEffects.f_19613_, MobEffects.f_19597_, MobEffects.f_19614_};
            // The index runs from 0 to 2, so each effect has a one-in-three chance, at amplifier
            // 0.
            living.m_7292_(new MobEffectInstance(curses[f_19796_.m_188503_(curses.length)], 100, 0));
        }
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        // Any hit, on a block or an entity, ends the blast on the server once the parent has sent
        // the hit on to the entity handler.
        if (!m_9236_().f_46443_) m_146870_();
    }
}
