/*
 * A pulsing nest of taint that never moves. While a player is within 24 blocks it breeds a swarm
 * every 200 ticks, up to five swarms around it, each bound to stay within 16 blocks of the hive.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class TaintHiveEntity extends Monster implements TaintedMob {
    private int breed;

    public TaintHiveEntity(EntityType<? extends TaintHiveEntity> type, Level level) {
        super(type, level);
        m_21530_();
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 75.0).m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0).m_22268_(Attributes.f_22284_, 4.0);
    }

    @Override
    public void m_8119_() {
        m_20334_(0, Math.min(0, m_20184_().f_82480_), 0);
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel level) || ++breed < 200) return;
        breed = 0;
        if (level.m_45930_(this, 24.0) == null || level.m_45976_(TaintSwarmEntity.class, m_20191_().m_82400_(16.0)).size() >= 5) return;
        TaintSwarmEntity swarm = TCEntities.TAINT_SWARM.get().m_20615_(level);
        if (swarm == null) return;
        swarm.m_7678_(m_20185_(), m_20186_() + 1.0, m_20189_(), 0.0F, 0.0F);
        swarm.m_21446_(m_20183_(), 16);
        level.m_7967_(swarm);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }
}
