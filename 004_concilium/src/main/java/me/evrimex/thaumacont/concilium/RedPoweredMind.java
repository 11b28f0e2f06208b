/*
 * The red-powered mind: a floating brain that stays where it is placed.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * A pathfinding mob that adds no goals of its own, so nothing here makes it wander or attack.
 * attributes gives it 40 health-scale points and movement 0.25 on top of Mob's defaults.
 */
public class RedPoweredMind extends PathfinderMob {
    public RedPoweredMind(EntityType<? extends RedPoweredMind> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder attributes() {
        // Overrides two of Mob's default attributes, with 40 and 0.25.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40).m_22268_(Attributes.f_22279_, 0.25);
    }
}
