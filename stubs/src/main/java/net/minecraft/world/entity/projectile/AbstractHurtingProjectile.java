// Stand-in for Minecraft's AbstractHurtingProjectile: flies straight, speeding up along its power, and reports what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_, f_36814_, f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), shooter.m_146908_(), shooter.m_146909_());
        m_5602_(shooter);
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length != 0.0) { f_36813_ = dx / length * 0.1; f_36814_ = dy / length * 0.1; f_36815_ = dz / length * 0.1; }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Vanilla drops this 0.95 drag to 0.8 in water; this stub always uses 0.95.
        m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(0.95));
        if (f_19797_ > 600) m_146870_();
    }

    @Override protected void m_8097_() {}
    /**
     * Vanilla also saves the three power values here and reads them back; this stub saves none of
     * them.
     */
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}
