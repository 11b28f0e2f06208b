/*
 * A zombie that kept part of its mind: tougher and harder-hitting than a plain zombie, and its
 * brain drops when it dies (always when a player made the kill, else one time in ten).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Extends the vanilla Zombie with raised attribute values, its own smaller set of goals that hunt
 * players only, and an extra zombie brain drop on death.
 */
public class BrainyZombieEntity extends Zombie {
    public BrainyZombieEntity(EntityType<? extends BrainyZombieEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    /**
     * Starts from Zombie.m_34328_() and overrides three of its attributes with 25, 5 and 3.
     */
    public static AttributeSupplier.Builder attributes() {
        return Zombie.m_34328_().m_22268_(Attributes.f_22276_, 25.0).m_22268_(Attributes.f_22281_, 5.0).m_22268_(Attributes.f_22284_, 3.0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Targets whatever hurt it first, then the nearest Player. No other kind of mob is chosen
        // as a target.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean playerKill) {
        // The ordinary zombie drops come first, and the brain is added on top as one item. looting
        // is ignored, so without a player kill the chance stays one roll of f_19796_.m_188503_(10)
        // landing on 0, which is 1 in 10.
        super.m_7472_(source, looting, playerKill);
        if (playerKill || f_19796_.m_188503_(10) == 0) m_19998_(TCItems.ZOMBIE_BRAIN.get());
    }
}
