/*
 * A dark matter orb: flies straight, and where it hits it harms every living thing within radius
 * for damage (as magic from its caster); a corrosive orb also withers them.
 */
package me.evrimex.thaumacont.tainted;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class DarkMatterProjectile extends ThrowableProjectile {
    /**
     * radius grows the hit box on every side. Both fields, and corrosive, stay 0 or false until a
     * caller sets them or m_7378_ loads them.
     */
    public float damage, radius;
    public boolean corrosive;

    public DarkMatterProjectile(EntityType<? extends DarkMatterProjectile> type, Level level) { super(type, level); }

    @Override protected float m_7139_() { return 0F; }

    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        // Returns when f_46443_ is set, so damage, the effect and the discard happen only on the
        // other side.
        if (m_9236_().f_46443_) return;
        for (LivingEntity victim : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(radius))) {
            // Only the owner is skipped. An entity struck directly is damaged within the same box
            // pass, unlike with the relic bolt.
            if (victim == m_19749_()) continue;
            victim.m_6469_(m_269291_().m_269104_(this, m_19749_()), damage);
            // The effect lasts 100 ticks at amplifier 1. It is added even when damage is 0.
            if (corrosive) victim.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1));
        }
        // The orb is discarded after one hit, whatever it struck.
        m_146870_();
    }

    @Override protected void m_8097_() {}
    /**
     * The keys must match those written on the next line.
     */
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); damage = tag.m_128457_("damage"); radius = tag.m_128457_("radius"); corrosive = tag.m_128471_("corrosive"); }
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128350_("damage", damage); tag.m_128350_("radius", radius); tag.m_128379_("corrosive", corrosive); }
}
