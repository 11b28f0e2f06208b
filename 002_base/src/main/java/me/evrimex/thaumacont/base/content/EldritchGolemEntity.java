/*
 * The eldritch golem, a hulking construct of the maze and a boss. It is slow and fire-proof,
 * shrugs off knockback, crushes in melee and hurls what it hits into the air. When it is brought
 * below a third of its health it loses its head and rages, striking half again as hard.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EldritchGolemEntity extends ThaumaContinuumBossEntity implements EldritchMob {
    public EldritchGolemEntity(EntityType<? extends EldritchGolemEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return EldritchGuardianEntity.attributes().m_22268_(Attributes.f_22276_, 400.0).m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22279_, 0.22).m_22268_(Attributes.f_22284_, 12.0).m_22268_(Attributes.f_22278_, 1.0);
    }

    /** True once the golem has lost its head. */
    public boolean headless() {
        return m_21223_() < m_21233_() / 3.0F;
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof EldritchMob) && super.m_6779_(target);
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit) {
            if (headless()) {
                target.f_19802_ = 0;
                target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_) / 2.0F);
            }
            target.m_20334_(target.m_20184_().f_82479_, 0.6, target.m_20184_().f_82481_);
        }
        return hit;
    }
}
