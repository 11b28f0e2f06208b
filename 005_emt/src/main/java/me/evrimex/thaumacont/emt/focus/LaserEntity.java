/*
 * The shot of the explosion focus: it flies straight and, on the first creature or block it hits,
 * blows up with the configured power.
 */
package me.evrimex.thaumacont.emt.focus;

import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.energy.EmtFocusConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class LaserEntity extends ThrowableProjectile {
    public LaserEntity(EntityType<LaserEntity> type, Level level) {
        super(type, level);
    }

    public LaserEntity(Level level, LivingEntity shooter) {
        super(ElectroMagicTools.LASER_ENTITY.get(), shooter, level);
    }

    @Override protected float m_7139_() { return 0F; }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_) return;
        m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), EmtFocusConfig.EXPLOSION_POWER.get().floatValue(), Level.ExplosionInteraction.TNT);
        m_146870_();
    }

    @Override protected void m_8097_() {}
}
