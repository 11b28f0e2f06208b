/*
 * A bat of the nether wreathed in flame. It flutters without gravity, swoops at its target and
 * sets it alight with each bite (every 20 ticks when touching). It is immune to fire, and in water
 * it takes a point of damage every 20 ticks. One that a hellbat focus lets loose starts at its
 * caster's eyes on the caster's prey and never turns on the caster.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireBatEntity extends Monster {
    private int biteCooldown;
    private Player summoner;

    public FireBatEntity(EntityType<? extends FireBatEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public FireBatEntity(Level level, Player summoner, LivingEntity prey) {
        this(TCEntities.FIRE_BAT.get(), level);
        this.summoner = summoner;
        m_6034_(summoner.m_20185_(), summoner.m_20188_(), summoner.m_20189_());
        m_6710_(prey);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return target != summoner && super.m_6779_(target);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 5.0).m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22277_, 16.0);
    }

    @Override
    protected void m_8099_() {
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (m_20069_() && f_19797_ % 20 == 0) m_6469_(m_269291_().m_269264_(), 1.0F);
        LivingEntity target = m_5448_();
        Vec3 drift = target != null
                ? target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0).m_82546_(m_20182_()).m_82541_().m_82490_(0.1)
                : new Vec3(f_19796_.m_188583_() * 0.05, f_19796_.m_188583_() * 0.03, f_19796_.m_188583_() * 0.05);
        m_20256_(m_20184_().m_82490_(0.85).m_82549_(drift));
        if (target != null && --biteCooldown <= 0 && m_20191_().m_82400_(0.3).m_82381_(target.m_20191_())) {
            biteCooldown = 20;
            if (m_7327_(target)) target.m_20254_(4);
        }
    }
}
