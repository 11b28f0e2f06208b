/*
 * The shock orb of the shock focus upgrade. It falls like a thrown item and discharges where it
 * lands: every living creature within three blocks except the caster takes lightning damage
 * (5 plus the caster's potency) through magic.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ShockOrbEntity extends ThrowableProjectile {
    private int potency;

    public ShockOrbEntity(EntityType<? extends ShockOrbEntity> type, Level level) {
        super(type, level);
    }

    public ShockOrbEntity(Level level, LivingEntity shooter, int potency) {
        super(TCEntities.SHOCK_ORB.get(), shooter, level);
        this.potency = potency;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_) return;
        for (LivingEntity victim : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(3.0), e -> e != m_19749_() && e.m_6084_()))
            victim.m_6469_(m_269291_().m_269104_(this, m_19749_()), 5.0F + potency);
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Potency", potency);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        potency = tag.m_128451_("Potency");
    }
}
