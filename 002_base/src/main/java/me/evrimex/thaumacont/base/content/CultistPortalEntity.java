/*
 * The crimson portal: a stationary, immovable rift that brings cultists through while a player is
 * within 32 blocks. Every 100 ticks (faster as it is hurt) it sends a knight or a cleric, as long
 * as fewer than six cultists stand around it; each arrival is bound to the portal as its home.
 * Each arrival makes the portal swell for five ticks (pulse, synced for drawing). When the portal
 * is destroyed the crimson praetor steps out of it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class CultistPortalEntity extends Monster {
    private static final net.minecraft.network.syncher.EntityDataAccessor<Integer> PULSE =
            net.minecraft.network.syncher.SynchedEntityData.m_135353_(CultistPortalEntity.class, net.minecraft.network.syncher.EntityDataSerializers.f_135028_);
    private int pulse;

    public CultistPortalEntity(EntityType<? extends CultistPortalEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
        m_21530_();
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0).m_22268_(Attributes.f_22284_, 4.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(PULSE, 0);
    }

    /** Ticks left of the swell the portal shows when something comes through, 5 down to 0. */
    public int pulse() {
        return f_19804_.m_135370_(PULSE);
    }

    /** Ticks between two arrivals: 100 at full health, down to 40 near death. */
    public int interval() {
        return 40 + (int) (60 * m_21223_() / m_21233_());
    }

    @Override
    public void m_8119_() {
        m_20334_(0, 0, 0);
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel level) || m_21224_()) return;
        if (pulse() > 0) f_19804_.m_135381_(PULSE, pulse() - 1);
        if (level.m_45930_(this, 32.0) == null || ++pulse < interval()) return;
        pulse = 0;
        if (level.m_45976_(CultistEntity.class, m_20191_().m_82400_(32.0)).size() >= 6) return;
        EntityType<? extends CultistEntity> type = f_19796_.m_188501_() < 0.66F ? TCEntities.CULTIST_KNIGHT.get() : TCEntities.CULTIST_CLERIC.get();
        summon(level, type);
    }

    private void summon(ServerLevel level, EntityType<? extends Monster> type) {
        Monster cultist = type.m_20615_(level);
        if (cultist == null) return;
        cultist.m_7678_(m_20185_() + f_19796_.m_188583_(), m_20186_() + 0.25, m_20189_() + f_19796_.m_188583_(), f_19796_.m_188501_() * 360.0F, 0.0F);
        cultist.m_6518_(level, level.m_6436_(cultist.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        cultist.m_21446_(m_20183_(), 32);
        level.m_7967_(cultist);
        f_19804_.m_135381_(PULSE, 5);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (m_9236_() instanceof ServerLevel level) summon(level, TCEntities.CULTIST_LEADER.get());
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }
}
