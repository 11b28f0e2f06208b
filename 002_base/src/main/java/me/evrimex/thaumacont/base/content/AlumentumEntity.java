/*
 * A thrown lump of alumentum. It falls like a thrown item and explodes where it lands with a
 * blast of strength 1.1 that breaks blocks, as alumentum is meant to.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class AlumentumEntity extends ThrowableProjectile {
    public AlumentumEntity(EntityType<? extends AlumentumEntity> type, Level level) {
        super(type, level);
    }

    public AlumentumEntity(Level level, LivingEntity shooter) {
        super(TCEntities.ALUMENTUM.get(), shooter, level);
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_) return;
        m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 1.1F, Level.ExplosionInteraction.TNT);
        m_146870_();
    }
}
