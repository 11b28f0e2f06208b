/*
 * Common base of the boss mobs. A boss stays invulnerable while it rises (spawnTimer counts down
 * from 150 ticks), never despawns, keeps an aggro table of the damage each attacker dealt and
 * turns on whoever dealt the most, and slowly heals while it has no target. A single hit can take
 * at most a quarter of its maximum health, so no one-shot ends the fight.
 */
package me.evrimex.thaumacont.base.content;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public abstract class ThaumaContinuumBossEntity extends Monster {
    /** Ticks left before the boss can be hurt; counted down on the server. */
    protected int spawnTimer = 150;
    private final Map<UUID, Float> aggro = new HashMap<>();

    protected ThaumaContinuumBossEntity(EntityType<? extends ThaumaContinuumBossEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 50;
        m_21530_();
    }

    public boolean rising() {
        return spawnTimer > 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (spawnTimer > 0) spawnTimer--;
        if (m_5448_() == null && f_19797_ % 40 == 0 && m_21223_() < m_21233_()) m_5634_(1.0F);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (rising() && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268724_)) return false;
        float capped = Math.min(amount, m_21233_() / 4.0F);
        boolean hurt = super.m_6469_(source, capped);
        if (hurt && source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
            aggro.merge(attacker.m_20148_(), capped, Float::sum);
            LivingEntity top = attacker;
            float best = -1;
            for (LivingEntity candidate : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(32.0), e -> aggro.containsKey(e.m_20148_()) && e.m_6084_())) {
                float dealt = aggro.get(candidate.m_20148_());
                if (dealt > best) { best = dealt; top = candidate; }
            }
            m_6710_(top);
        }
        return hurt;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SpawnTimer", spawnTimer);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        spawnTimer = tag.m_128451_("SpawnTimer");
    }
}
