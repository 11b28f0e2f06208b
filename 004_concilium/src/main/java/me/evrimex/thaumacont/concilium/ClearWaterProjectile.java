/*
 * A thrown bottle of clear water: breaks where it lands and puts out fire on what it hits.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class ClearWaterProjectile extends ThrowableProjectile {
    public ClearWaterProjectile(EntityType<? extends ClearWaterProjectile> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}

    @Override protected void m_5790_(EntityHitResult hit) { hit.m_82443_().m_20095_(); }

    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
