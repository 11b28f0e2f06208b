/*
 * A vengeful golem: a golem turned hostile, spawned among the living. Its goals are the shared hostile set (ConciliumHostile.basicGoals).
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class VengefulGolem extends ConciliumHostile {
    public VengefulGolem(EntityType<? extends VengefulGolem> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40).m_22268_(Attributes.f_22281_, 6).m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override protected void m_8099_() { basicGoals(1.0D, false); }
}
