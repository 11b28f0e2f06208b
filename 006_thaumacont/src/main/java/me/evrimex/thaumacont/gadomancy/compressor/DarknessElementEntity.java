/*
 * The darkness element lying in the world: every sixteen ticks it blinds the living things within
 * eight blocks, as it does to whoever carries it. It does not burn or despawn.
 */
package me.evrimex.thaumacont.gadomancy.compressor;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DarknessElementEntity extends ItemEntity {
    public static final double RADIUS = 8;

    public DarknessElementEntity(EntityType<? extends DarknessElementEntity> type, Level level) {
        super(type, level);
        m_32064_();
    }

    /** Blinds every living thing within the radius of the position. */
    public static void affect(Level level, Vec3 center) {
        for (LivingEntity living : level.m_45976_(LivingEntity.class, new AABB(center, center).m_82400_(RADIUS))) {
            if (living.m_20238_(center) <= RADIUS * RADIUS) living.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
        }
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_19797_ % 16 == 0) affect(m_9236_(), m_20182_());
    }

    @Override public boolean m_5825_() { return true; }
}
