/*
 * Golem "bydlo": a large, slow work golem.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.level.Level;

/**
 * A passive golem that never attacks.
 */
public class GolemBydlo extends PathfinderMob {
    public GolemBydlo(EntityType<? extends GolemBydlo> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder attributes() {
        // Uses the base mob attributes with 60 health and movement speed 0.25, and sets no attack
        // damage.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 60).m_22268_(Attributes.f_22279_, 0.25);
    }

    /**
     * Strolling at 0.6 of its speed, priority 6, takes precedence over looking around at priority
     * 8, since lower numbers win. No target or attack goals are added.
     */
    @Override protected void m_8099_() { f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.6D)); f_21345_.m_25352_(8, new RandomLookAroundGoal(this)); }
}
