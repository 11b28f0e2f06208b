// Stand-in for Minecraft's HurtByTargetGoal: targets whatever last hurt the mob, optionally alerting others of its kind.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) {
        super(mob, true);
        this.toIgnoreDamage = ignore;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /**
     * The classes passed are dropped, so every nearby mob of the same class is alerted; Minecraft
     * leaves those classes out.
     */
    public HurtByTargetGoal m_26044_(Class<?>... ignored) { alertSameType = true; return this; }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == null || f_26135_.m_21213_() == timestamp) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return f_26135_.m_6779_(attacker);
    }

    @Override
    public void m_8056_() {
        LivingEntity attacker = f_26135_.m_21188_();
        f_26135_.m_6710_(attacker);
        f_26137_ = attacker;
        timestamp = f_26135_.m_21213_();
        if (alertSameType) {
            double range = m_7623_();
            for (Mob other : f_26135_.m_9236_().m_6443_(f_26135_.getClass(), f_26135_.m_20191_().m_82377_(range, 10.0, range), e -> e != f_26135_ && e.m_5448_() == null))
                other.m_6710_(attacker);
        }
    }
}
