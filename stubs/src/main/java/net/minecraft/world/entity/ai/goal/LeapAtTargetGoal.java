// Stand-in for Minecraft's LeapAtTargetGoal: leaps at a target 2 to 4 blocks away while on the ground.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float yd;
    private LivingEntity target;

    public LeapAtTargetGoal(Mob mob, float yd) { this.mob = mob; this.yd = yd; m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE)); }

    @Override
    public boolean m_8036_() {
        target = mob.m_5448_();
        // A mob carrying riders can still leap here; Minecraft refuses while the mob is a vehicle.
        if (target == null || !mob.m_20096_()) return false;
        double d = mob.m_20280_(target);
        return d >= 4.0 && d <= 16.0 && mob.m_217043_().m_188503_(m_186073_(5)) == 0;
    }

    @Override public boolean m_8045_() { return !mob.m_20096_(); }

    @Override
    public void m_8056_() {
        Vec3 dir = new Vec3(target.m_20185_() - mob.m_20185_(), 0, target.m_20189_() - mob.m_20189_());
        if (dir.m_82556_() > 1.0E-7) dir = dir.m_82541_().m_82490_(0.4).m_178787_(mob.m_20184_().m_82490_(0.2));
        mob.m_20334_(dir.f_82479_, yd, dir.f_82481_);
    }
}
