// Stand-in for Minecraft's TargetGoal: keeps the mob's target while it stays valid and within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    protected LivingEntity f_26137_;

    public TargetGoal(Mob mob, boolean mustSee) { this.f_26135_ = mob; this.f_26136_ = mustSee; }

    protected double m_7623_() {
        var attribute = f_26135_.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_);
        return attribute == null ? 16.0 : attribute.m_22135_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) target = f_26137_;
        // Minecraft also drops a target on the mob's team and, with mustSee set, one unseen for
        // too long; neither is checked here.
        if (target == null || !f_26135_.m_6779_(target)) return false;
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) return false;
        f_26135_.m_6710_(target);
        return true;
    }

    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; }
}
