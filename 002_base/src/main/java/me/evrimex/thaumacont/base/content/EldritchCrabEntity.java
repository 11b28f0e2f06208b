/*
 * A scuttling crab of the outer lands. Its shell turns blows (armour 8) until it loses it at half
 * health; it leaps at its prey and clings to its face, biting every 20 ticks.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.damagesource.DamageSource;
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
 * A hostile crab that shrugs off half of each blow until it is first brought to half health. While
 * the shelled flag is set, each blow is halved before normal hurt handling. Once a blow leaves
 * health at or below half the maximum, the flag clears and later blows land in full. Its goals
 * leap at and melee its targets, and it never targets other EldritchMob creatures.
 */
public class EldritchCrabEntity extends Monster implements EldritchMob {
    /**
     * Only the hurt override writes this, and it only sets it to false.
     */
    private boolean shelled = true;

    public EldritchCrabEntity(EntityType<? extends EldritchCrabEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 6;
    }

    /**
     * Starts from the base monster attributes and sets 20 health, 4 attack damage, 0.3 movement
     * speed and 8 armour.
     */
    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22284_, 8.0);
    }

    public boolean shelled() {
        return shelled;
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win: swimming comes first, then the leap, then the melee chase, and
        // wandering runs only when none of those does; targets are whoever hurt it, then the
        // nearest player in sight.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new LeapAtTargetGoal(this, 0.63F));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.8));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Keeps eldritch creatures from fighting each other, on top of the normal targeting rules.
        return !(target instanceof EldritchMob) && super.m_6779_(target);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Halving happens before armour and other reductions, so a shelled crab hit for 8 takes
        // what a bare one would from a hit for 4.
        boolean hurt = super.m_6469_(source, shelled ? amount * 0.5F : amount);
        // Example: at 20 max health, the shell breaks on the first accepted hit that leaves 10 or
        // less. A hit the game refuses (hurt is false) never breaks it.
        if (hurt && shelled && m_21223_() <= m_21233_() / 2.0F) shelled = false;
        return hurt;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21642_;
    }
}
