/*
 * What the infused guardians (cats and wolves) share: once a second they strike the nearest hostile
 * creature within reach, or only undead ones for a gravekeeper.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;

final class Guarding {
    private Guarding() {}

    /** Strikes the nearest fitting foe; the foe struck, or null. */
    static LivingEntity strike(LivingEntity guard, double reach, float damage, boolean undeadOnly) {
        if (guard.m_9236_().f_46443_ || guard.f_19797_ % 20 != 0) return null;
        LivingEntity foe = null;
        for (LivingEntity other : guard.m_9236_().m_45976_(LivingEntity.class, new AABB(guard.m_20183_()).m_82400_(reach))) {
            if (!(other instanceof Enemy) || !other.m_6084_() || undeadOnly && other.m_6336_() != MobType.f_21641_) continue;
            if (foe == null || guard.m_20280_(other) < guard.m_20280_(foe)) foe = other;
        }
        if (foe != null) foe.m_6469_(guard.m_269291_().m_269333_(guard), damage);
        return foe;
    }
}
