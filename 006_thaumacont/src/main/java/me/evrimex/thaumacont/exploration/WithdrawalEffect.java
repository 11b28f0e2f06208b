/*
 * Taint withdrawal, which follows a taint berry: the craving wears its sufferer out, draining
 * hunger once a second, more at higher levels.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class WithdrawalEffect extends MobEffect {
    public WithdrawalEffect() {
        super(MobEffectCategory.HARMFUL, 0x7A2F8F);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof Player player) player.m_36399_(1.0F * (amplifier + 1));
    }
}
