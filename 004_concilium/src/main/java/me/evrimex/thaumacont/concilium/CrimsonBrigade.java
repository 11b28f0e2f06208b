/*
 * A crimson cultist of the brigade (paladin, archer or ranger: one class, three types). Each type
 * gets its own health through attributes; the goals are the shared hostile set.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class CrimsonBrigade extends ConciliumHostile {
    public CrimsonBrigade(EntityType<? extends CrimsonBrigade> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder attributes(int health) {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22281_, 5).m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override protected void m_8099_() { basicGoals(1.0D, false); }
}
