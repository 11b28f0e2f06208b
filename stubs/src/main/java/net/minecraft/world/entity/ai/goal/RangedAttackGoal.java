// Stand-in for Minecraft's RangedAttackGoal: keeps the target in range and shoots on an interval that grows with distance.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    private final float attackRadiusSqr;
    private LivingEntity target;
    private int attackTime = -1;

    public RangedAttackGoal(RangedAttackMob mob, double speed, int interval, float radius) { this(mob, speed, interval, interval, radius); }

    public RangedAttackGoal(RangedAttackMob mob, double speed, int intervalMin, int intervalMax, float radius) {
        if (!(mob instanceof LivingEntity)) throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        this.rangedAttackMob = mob; this.mob = (Mob) mob; this.speedModifier = speed;
        this.attackIntervalMin = intervalMin; this.attackIntervalMax = intervalMax;
        this.attackRadius = radius; this.attackRadiusSqr = radius * radius;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        target = t;
        return true;
    }

    @Override public boolean m_8045_() { return m_8036_() || !mob.m_21573_().m_26571_(); }
    @Override public void m_8041_() { target = null; attackTime = -1; }
    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (target == null) return;
        double d = mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        // Stops as soon as the target is in range, without the line of sight Minecraft requires
        // for five ticks first.
        if (d <= attackRadiusSqr) mob.m_21573_().m_26573_();
        else mob.m_21573_().m_5624_(target, speedModifier);
        mob.m_21563_().m_148051_(target);
        // Fires even with no line of sight; Minecraft skips the shot when it cannot see the
        // target.
        if (--attackTime == 0) {
            float f = (float) Math.sqrt(d) / attackRadius;
            rangedAttackMob.m_6504_(target, Math.max(0.1F, Math.min(f, 1.0F)));
            attackTime = (int) Math.floor(f * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        } else if (attackTime < 0) {
            attackTime = (int) Math.floor((float) Math.sqrt(d) / attackRadius * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        }
    }
}
