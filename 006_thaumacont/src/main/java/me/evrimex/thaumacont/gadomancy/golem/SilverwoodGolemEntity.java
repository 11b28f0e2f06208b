/*
 * A golem of silverwood: a golem like the others, whose pure wood mends it by one point of health
 * every five seconds.
 */
package me.evrimex.thaumacont.gadomancy.golem;

import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SilverwoodGolemEntity extends GolemEntity {
    public SilverwoodGolemEntity(EntityType<? extends GolemEntity> type, Level level) { super(type, level); }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_19797_ % 100 == 0 && m_21223_() < m_21233_()) m_5634_(1);
    }
}
