/*
 * A floating wisp of one aspect. It drifts without gravity, hovers toward its target and zaps it
 * every 40 ticks from up to 16 blocks when it can see it (magic damage, 2 to 4). A new wisp takes
 * a random primal aspect, or a compound one in one case in ten; the aspect is synced to clients
 * for the colour and saved with the entity. A dead wisp leaves its essence.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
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

public class WispEntity extends Monster {
    private static final EntityDataAccessor<String> ASPECT = SynchedEntityData.m_135353_(WispEntity.class, EntityDataSerializers.f_135030_);
    private int zapCooldown = 40;

    public WispEntity(EntityType<? extends WispEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
        if (!level.f_46443_) {
            var catalog = TCAspects.catalog();
            var pool = f_19796_.m_188503_(10) == 0 && !catalog.compounds().isEmpty() ? catalog.compounds() : catalog.primals();
            if (!pool.isEmpty()) f_19804_.m_135381_(ASPECT, pool.get(f_19796_.m_188503_(pool.size())).tag());
        }
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 22.0).m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22279_, 0.2).m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(ASPECT, "aer");
    }

    public Aspect aspect() {
        return TCAspects.catalog().find(f_19804_.m_135370_(ASPECT)).orElseGet(() -> TCAspects.catalog().require("aer"));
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
        LivingEntity target = m_5448_();
        Vec3 drift;
        if (target != null) {
            Vec3 toward = target.m_146892_().m_82546_(m_20182_());
            // Keep about four blocks away: close in from afar, back off when too near.
            drift = toward.m_82541_().m_82490_(toward.m_82553_() > 4.0 ? 0.05 : -0.03);
            if (--zapCooldown <= 0 && toward.m_82553_() < 16.0 && m_142582_(target)) {
                zapCooldown = 40;
                target.m_6469_(m_269291_().m_269425_(), 2 + f_19796_.m_188503_(3));
            }
        } else {
            drift = new Vec3(f_19796_.m_188583_() * 0.02, f_19796_.m_188583_() * 0.01, f_19796_.m_188583_() * 0.02);
        }
        m_20256_(m_20184_().m_82490_(0.9).m_82549_(drift));
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean playerKill) {
        super.m_7472_(source, looting, playerKill);
        m_19983_(TCItems.WISP_ESSENCE.get().of(aspect()));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Aspect", f_19804_.m_135370_(ASPECT));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (TCAspects.catalog().find(tag.m_128461_("Aspect")).isPresent()) f_19804_.m_135381_(ASPECT, tag.m_128461_("Aspect"));
    }
}
