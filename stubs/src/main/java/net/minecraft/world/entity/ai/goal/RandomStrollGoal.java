// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random spot up to 10 blocks away.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected final double f_25729_;
    protected final int f_25730_;
    protected double f_25726_, f_25727_, f_25728_;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.f_25725_ = mob; this.f_25729_ = speed; this.f_25730_ = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (f_25725_.m_217043_().m_188503_(m_186073_(f_25730_)) != 0) return false;
        var r = f_25725_.m_217043_();
        // Takes any spot in a 21-by-21 square at the mob's height, untested; Minecraft searches
        // for a reachable position.
        f_25726_ = f_25725_.m_20185_() + r.m_188503_(21) - 10;
        f_25727_ = f_25725_.m_20186_();
        f_25728_ = f_25725_.m_20189_() + r.m_188503_(21) - 10;
        return true;
    }

    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }
    @Override public void m_8056_() { f_25725_.m_21573_().m_26519_(f_25726_, f_25727_, f_25728_, f_25729_); }
    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
