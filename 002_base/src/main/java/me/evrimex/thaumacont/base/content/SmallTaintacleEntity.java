/*
 * A young taintacle, sprouted by a giant or by a bursting spore. It is weaker and shorter than a
 * grown one, and it withers away after 1200 ticks unless it has something to fight.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class SmallTaintacleEntity extends TaintacleEntity {
    private int lifetime = 1200;

    public SmallTaintacleEntity(EntityType<? extends SmallTaintacleEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return TaintacleEntity.attributes().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22281_, 2.0);
    }

    @Override
    public float sizeFactor() {
        return 0.33F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_5448_() == null && --lifetime <= 0) m_146870_();
    }
}
