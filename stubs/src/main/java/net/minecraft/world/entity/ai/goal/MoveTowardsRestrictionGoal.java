// Stand-in for Minecraft's MoveTowardsRestrictionGoal: walks back toward the home point when outside its radius.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsRestrictionGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speed) { this.mob = mob; this.speed = speed; m_7021_(EnumSet.of(Flag.MOVE)); }

    @Override public boolean m_8036_() { return mob.m_21536_() && !mob.m_21533_(); }
    @Override public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() {
        var home = mob.m_21534_();
        // Heads straight for the home centre; Minecraft walks to a random spot toward it instead.
        mob.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5, speed);
    }
}
