/*
 * The eldritch warden, keeper of the maze's heart: a boss that fights in melee, blasts targets in
 * sight with a scream of eldritch orbs every 100 ticks, and fills those who face it with warp.
 * Below half health it hurries (speed doubled).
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
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Being an EldritchMob matters to canAttack below, which keeps the warden off other eldritch mobs.
 */
public class EldritchWardenEntity extends ThaumaContinuumBossEntity implements EldritchMob {
    /**
     * Ticks left until the next scream. It starts at 100, so a new warden waits at least that long
     * before its first volley.
     */
    private int screamCooldown = 100;

    public EldritchWardenEntity(EntityType<? extends EldritchWardenEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the guardian's attributes and overrides four of them: 400 health, 10 attack
     * damage, 10 armour and 0.8 knockback resistance.
     */
    public static AttributeSupplier.Builder attributes() {
        return EldritchGuardianEntity.attributes().m_22268_(Attributes.f_22276_, 400.0).m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22284_, 10.0).m_22268_(Attributes.f_22278_, 0.8);
    }

    /**
     * A lower number is a higher priority: staying afloat comes first, then melee. For targets it
     * hits back at an attacker before it seeks the nearest player it can see.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Refuses other eldritch mobs as targets, so stray blows between them don't start fights
        // among them.
        return !(target instanceof EldritchMob) && super.m_6779_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity target = m_5448_();
        // The pre-decrement runs only when the checks before it pass. So the cooldown counts down
        // only on server ticks that have a target while the warden is not rising.
        if (m_9236_().f_46443_ || target == null || rising() || --screamCooldown > 0) return;
        // This resets before the sight check, so a hidden target still costs a full cooldown.
        // Example: at 150 of 400 health, 150 < 200, so screams come every 50 ticks instead of 100.
        screamCooldown = m_21223_() < m_21233_() / 2.0F ? 50 : 100;
        if (!m_142582_(target)) return;
        for (int i = 0; i < 3; i++) {
            EldritchOrbEntity orb = new EldritchOrbEntity(m_9236_(), this);
            // Aims each orb at the target's mid-height. With an inaccuracy of 8, the three orbs
            // spread apart.
            orb.m_6686_(target.m_20185_() - m_20185_(), target.m_20227_(0.5) - orb.m_20186_(), target.m_20189_() - m_20189_(), 1.2F, 8.0F);
            m_9236_().m_7967_(orb);
        }
        // Player targets also gain 2 temporary warp, drawn from the warden's own random source.
        if (target instanceof net.minecraft.server.level.ServerPlayer player)
            me.evrimex.thaumacont.base.research.KnowledgeSavedData.get(player.f_8924_).addWarp(player, f_19796_::m_188503_,
                    me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind.TEMPORARY, 2);
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // After a landed blow, the target's horizontal speed is doubled and its vertical speed is
        // set to 0.4. This replaces any vertical speed from the normal knockback with an upward
        // toss.
        if (hit) target.m_20334_(target.m_20184_().f_82479_ * 2.0, 0.4, target.m_20184_().f_82481_ * 2.0);
        return hit;
    }
}
