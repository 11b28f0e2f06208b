/*
 * A tiny spider grown in taint. It is fast and frail, leaps at its prey and its bite carries flux
 * taint; it lives for 600 ticks unless it is fighting.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Melee mob that targets players and anything hitting it, refuses tainted targets, infects on
 * bites and expires when idle too long.
 */
public class TaintSpiderEntity extends Monster implements TaintedMob {
    /**
     * Ticks left while it has no target; it is not saved, so a reloaded spider starts again from
     * 600.
     */
    private int lifetime = 600;

    public TaintSpiderEntity(EntityType<? extends TaintSpiderEntity> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.f_21364_ = 2;
    }

    public static AttributeSupplier.Builder attributes() {
        // 5 health, 2 attack damage, 0.4 movement speed.
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 5.0).m_22268_(Attributes.f_22281_, 2.0).m_22268_(Attributes.f_22279_, 0.4);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence: floating in water first, then leaping, biting and finally
        // strolling.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new LeapAtTargetGoal(this, 0.3F));
        f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.8));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Keeps taint creatures from fighting one another, even when one hurts another.
        return !(target instanceof TaintedMob) && super.m_6779_(target);
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Infection only follows a landed bite and then succeeds one time in two, giving 60 ticks
        // of flux taint.
        if (hit) TaintedMob.infect(target, 60);
        return hit;
    }

    @Override
    public MobType m_6336_() {
        // Counts as an arthropod for damage and enchantment rules.
        return MobType.f_21642_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The countdown only runs on the server and only while there is no target, so a fight
        // pauses it rather than resetting it.
        if (!m_9236_().f_46443_ && m_5448_() == null && --lifetime <= 0) m_146870_();
    }
}
