/*
 * An empty suit of crimson armour animated by a zombie spirit. It fights like a zombie in the
 * cultist armour pieces it wears, and when it dies the armour falls apart: the spirit escapes as
 * a plain zombie standing where the suit fell.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class InhabitedZombieEntity extends Zombie {
    /**
     * The entity type is passed straight to the zombie constructor, so the type registered for
     * this class decides its size and renderer.
     */
    public InhabitedZombieEntity(EntityType<? extends InhabitedZombieEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the standard zombie attribute set and overrides three values: max health 30,
     * attack damage 5 and armor 6.
     */
    public static AttributeSupplier.Builder attributes() {
        return Zombie.m_34328_().m_22268_(Attributes.f_22276_, 30.0).m_22268_(Attributes.f_22281_, 5.0).m_22268_(Attributes.f_22284_, 6.0);
    }

    /**
     * Replaces the zombie goal set without calling super, so only the goals below run; a lower
     * number is a higher priority, so floating at 0 wins over melee at 2 and over strolling and
     * looking at 7 and 8.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Speed factor 1.0; false means it stops pathing to a target it can no longer see.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Retaliating against whatever hurt it (1) takes precedence over picking the nearest
        // player (2), and that player must be in sight.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Equips only the cultist armour pieces whose style is neither ROBE nor LEADER, each as a new
     * stack in the slot its piece maps to; super is not called, so the usual random zombie gear is
     * not added.
     */
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        for (CultistEquipment.Armor piece : CultistEquipment.Armor.values())
            if (piece.style != CultistEquipment.Style.ROBE && piece.style != CultistEquipment.Style.LEADER)
                m_8061_(piece.slot.m_266308_(), new ItemStack(TCEldritch.armor(piece)));
    }

    @Override
    public void m_6667_(DamageSource source) {
        // super runs first so normal death handling and drops happen before the spirit appears;
        // the rest runs only on the server.
        super.m_6667_(source);
        if (!(m_9236_() instanceof ServerLevel level)) return;
        Zombie spirit = EntityType.f_20501_.m_20615_(level);
        // create can return null, and then no spirit appears.
        if (spirit == null) return;
        // Same spot and yaw as the fallen suit, with pitch reset to 0.
        spirit.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), 0.0F);
        level.m_7967_(spirit);
    }
}
