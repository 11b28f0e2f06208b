/*
 * Binding: the affected creature is held where it stands; it may fall but not move sideways or
 * rise.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class BindingEffect extends MobEffect {
    public BindingEffect() {
        super(MobEffectCategory.HARMFUL, 0x4B2D73);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        entity.m_20334_(0.0, Math.min(0.0, entity.m_20184_().f_82480_), 0.0);
    }
}
