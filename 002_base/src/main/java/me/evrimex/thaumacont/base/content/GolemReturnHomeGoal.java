/*
 * Sends a golem back to its home block. A golem with a core must stay within its core's reach of
 * the block it works, the one behind its home as the home faces; any golem that strays further
 * than its configuration's range from home also goes back. The goal walks to the home block's
 * centre and ends once there or when the path gives out.
 */
package me.evrimex.thaumacont.base.content;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

public class GolemReturnHomeGoal extends Goal {
    private final GolemEntity golem;

    public GolemReturnHomeGoal(GolemEntity golem) {
        this.golem = golem;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    private boolean away() {
        BlockPos home = golem.state().home();
        if (home == null) return false;
        GolemConfiguration configuration = golem.configuration();
        GolemCoreType core = configuration.core();
        if (core != null) {
            BlockPos work = home.m_121945_(golem.state().homeFacing().m_122424_());
            if (!GolemWorkRange.reaches(golem, work, GolemWorkRange.reach(core))) return true;
        }
        double range = configuration.range();
        return GolemWorkRange.distanceSquared(golem, home) > range * range;
    }

    @Override
    public boolean m_8036_() { return away(); }

    @Override
    public boolean m_8045_() {
        BlockPos home = golem.state().home();
        return home != null && !golem.m_21573_().m_26571_() && !GolemWorkRange.adjacent(golem, home);
    }

    @Override
    public void m_8056_() {
        BlockPos home = golem.state().home();
        golem.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5, 1.0);
    }

    @Override
    public void m_8041_() { golem.m_21573_().m_26573_(); }
}
