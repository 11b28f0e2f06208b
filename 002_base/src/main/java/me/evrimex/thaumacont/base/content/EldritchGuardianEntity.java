/*
 * Guardian of the eldritch places. It walks the maze and the outer lands in search of intruders,
 * strikes in melee and, every 60 ticks against a target in sight farther than four blocks,
 * hurls an eldritch orb. Its gaze unsettles: a player it fights gains a little temporary warp.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A hostile melee mob with a ranged extra. Each server tick that it has a target counts a cooldown
 * down. When the cooldown runs out, it throws an EldritchOrbEntity if the target is farther than
 * four blocks and visible. Landed hits on a server player add one point of temporary warp through
 * KnowledgeSavedData, and other EldritchMob creatures are never targeted.
 */
public class EldritchGuardianEntity extends Monster implements EldritchMob {
    /**
     * Ticks left before the next orb check; it does not count down while there is no target.
     */
    private int orbCooldown = 60;

    public EldritchGuardianEntity(EntityType<? extends EldritchGuardianEntity> type, Level level) {
        super(type, level);
        // Experience reward of 20.
        this.f_21364_ = 20;
    }

    /**
     * Sets 50 health, 7 attack, 0.28 speed, 40 follow range and 4 armour; the golem builds on this
     * builder and overrides most of these values.
     */
    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 50.0).m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22279_, 0.28).m_22268_(Attributes.f_22277_, 40.0).m_22268_(Attributes.f_22284_, 4.0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        // Pulls it back toward its restricted home area, when one is set, ahead of random
        // wandering.
        f_21345_.m_25352_(5, new MoveTowardsRestrictionGoal(this, 0.8));
        f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof EldritchMob) && super.m_6779_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity target = m_5448_();
        // The decrement is last, so short-circuiting means the cooldown only counts down on the
        // server and while a target exists.
        if (m_9236_().f_46443_ || target == null || --orbCooldown > 0) return;
        // Reset even when no orb is thrown, so a near or hidden target is checked again 60 ticks
        // later rather than every tick.
        orbCooldown = 60;
        // Squared distance, so 16 means four blocks. Example: a target 3 blocks away gives 9 and
        // gets no orb; at 5 blocks it gives 25 and gets an orb if in line of sight.
        if (m_20280_(target) > 16.0 && m_142582_(target)) {
            EldritchOrbEntity orb = new EldritchOrbEntity(m_9236_(), this);
            // Aims from the guardian's x and z and the orb's own height toward the target's
            // mid-height, at speed 1.0 with spread 2.0.
            orb.m_6686_(target.m_20185_() - m_20185_(), target.m_20227_(0.5) - orb.m_20186_(), target.m_20189_() - m_20189_(), 1.0F, 2.0F);
            m_9236_().m_7967_(orb);
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Warp follows only a hit that landed, and only on a server player; the guardian's own
        // random source feeds the warp roll.
        if (hit && target instanceof net.minecraft.server.level.ServerPlayer player)
            me.evrimex.thaumacont.base.research.KnowledgeSavedData.get(player.f_8924_).addWarp(player, f_19796_::m_188503_,
                    me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind.TEMPORARY, 1);
        return hit;
    }
}
