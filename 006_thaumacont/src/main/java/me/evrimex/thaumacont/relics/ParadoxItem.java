/*
 * The paradox, a blade whose every hit also deals a random magic wound of 1 up to the configured
 * cap.
 */
package me.evrimex.thaumacont.relics;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ParadoxItem extends RelicItem {
    public ParadoxItem() {
        super(Relic.PARADOX);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        float cap = (float) RelicsConfig.value("paradoxDamageCap");
        target.f_19802_ = 0;
        target.m_6469_(attacker.m_269291_().m_269425_(), 1.0F + attacker.m_217043_().m_188501_() * Math.max(0.0F, cap - 1.0F));
        return true;
    }
}
