/*
 * An arrow tipped with primal essence, shot by pech stalkers and bows. It flies with gravity and
 * strikes for 5; its element decides the extra: fire sets the victim alight, water slows it, air
 * knocks it back, earth weakens it, order stuns it (slowness IV briefly) and entropy withers it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class PrimalArrowEntity extends ThrowableProjectile {
    /** 0 air, 1 earth, 2 fire, 3 water, 4 order, 5 entropy. */
    private int element;

    public PrimalArrowEntity(EntityType<? extends PrimalArrowEntity> type, Level level) {
        super(type, level);
    }

    public PrimalArrowEntity(Level level, LivingEntity shooter) {
        super(TCEntities.PRIMAL_ARROW.get(), shooter, level);
        this.element = f_19796_.m_188503_(6);
    }

    public int element() {
        return element;
    }

    @Override
    protected float m_7139_() {
        return 0.05F;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_5790_(EntityHitResult hit) {
        var target = hit.m_82443_();
        if (!target.m_6469_(m_269291_().m_269390_(this, m_19749_()), 5.0F) || !(target instanceof LivingEntity living)) return;
        switch (element) {
            case 0 -> living.m_20256_(living.m_20184_().m_82549_(m_20184_().m_82541_().m_82490_(1.2)));
            case 1 -> living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0));
            case 2 -> living.m_20254_(5);
            case 3 -> living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1));
            case 4 -> living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 3));
            default -> living.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0));
        }
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Element", element);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        element = tag.m_128451_("Element");
    }
}
