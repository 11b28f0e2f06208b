/*
 * A thrown bottle of taint. It shatters where it lands: the ground around it is covered with
 * taint fibres, and every creature that is not tainted within three blocks catches flux taint.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class TaintBottleEntity extends ThrowableProjectile {
    public TaintBottleEntity(EntityType<? extends TaintBottleEntity> type, Level level) {
        super(type, level);
    }

    public TaintBottleEntity(Level level, LivingEntity shooter) {
        super(TCEntities.TAINT_BOTTLE.get(), shooter, level);
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        Level level = m_9236_();
        if (level.f_46443_) return;
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(3.0), e -> !(e instanceof TaintedMob)))
            victim.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 100, 0));
        BlockPos center = m_20183_();
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = -1; dy <= 1; dy++) {
            BlockPos pos = center.m_7918_(dx, dy, dz);
            if (level.m_46859_(pos) && !level.m_46859_(pos.m_7495_()) && f_19796_.m_188503_(3) != 0)
                level.m_46597_(pos, TCArcane.TAINT_FIBRES.get().m_49966_());
        }
        m_146870_();
    }
}
