/*
 * A creeper full of taint. Once it stands within three blocks of its target it swells for 30
 * ticks (the swell drops back when the target gets away) and then bursts: a small blast that
 * breaks no blocks, flux taint for everyone caught in it, and taint fibres over the ground.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class TaintedCreeperEntity extends TaintedAnimalEntity {
    private int swell;

    public TaintedCreeperEntity(EntityType<? extends TaintedCreeperEntity> type, Level level) {
        super(type, level, Kind.CREEPER);
    }

    /** How far the creeper has swollen, 0 to 1, for drawing. */
    public float swelling() {
        return swell / 30.0F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || !m_6084_()) return;
        LivingEntity target = m_5448_();
        swell = target != null && m_20280_(target) < 9.0 ? swell + 1 : Math.max(0, swell - 1);
        if (swell >= 30) burst();
    }

    private void burst() {
        Level level = m_9236_();
        level.m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 1.5F, Level.ExplosionInteraction.NONE);
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(4.0), e -> !(e instanceof TaintedMob)))
            victim.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 200, 0));
        for (int i = 0; i < 12; i++) {
            BlockPos pos = m_20183_().m_7918_(f_19796_.m_188503_(7) - 3, f_19796_.m_188503_(3) - 1, f_19796_.m_188503_(7) - 3);
            if (level.m_46859_(pos) && !level.m_46859_(pos.m_7495_())) level.m_46597_(pos, TCArcane.TAINT_FIBRES.get().m_49966_());
        }
        m_146870_();
    }
}
