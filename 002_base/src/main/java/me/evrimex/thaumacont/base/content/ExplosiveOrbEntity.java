/*
 * The explosive orb of the fire focus upgrade. It falls like a thrown item and explodes where it
 * lands or strikes, with a strength that the caster's potency raises (1.5 plus half a point per
 * level); the blast breaks no blocks.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ExplosiveOrbEntity extends ThrowableProjectile {
    private float strength = 1.5F;

    public ExplosiveOrbEntity(EntityType<? extends ExplosiveOrbEntity> type, Level level) {
        super(type, level);
    }

    public ExplosiveOrbEntity(Level level, LivingEntity shooter, int potency) {
        super(TCEntities.EXPLOSIVE_ORB.get(), shooter, level);
        this.strength = 1.5F + potency * 0.5F;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_) return;
        m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), strength, Level.ExplosionInteraction.NONE);
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Strength", strength);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        strength = tag.m_128457_("Strength");
    }
}
