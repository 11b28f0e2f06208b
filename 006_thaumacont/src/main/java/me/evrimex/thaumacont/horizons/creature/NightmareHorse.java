/*
 * The nightmare: an infused horse that cannot burn and sets fire to what strikes it.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class NightmareHorse extends InfusedHorse {
    public NightmareHorse(EntityType<? extends NightmareHorse> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() != null && source.m_7639_() != this) source.m_7639_().m_20254_(4);
        return super.m_6469_(source, amount);
    }
}
