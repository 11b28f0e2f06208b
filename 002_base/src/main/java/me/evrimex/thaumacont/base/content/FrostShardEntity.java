/*
 * A shard of ice from the frost focus. It is shot along the caster's facing at the given speed
 * and scatter, falls slowly, and strikes for 3 plus its potency; the victim is slowed for 100
 * ticks at a level that the potency raises. A fragile shard shatters on anything it meets; a
 * bouncing one glances off blocks (up to three times) instead of breaking.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class FrostShardEntity extends ThrowableProjectile {
    private int potency;
    private boolean fragile;
    private boolean bouncing;
    private int bounces;

    public FrostShardEntity(EntityType<? extends FrostShardEntity> type, Level level) {
        super(type, level);
    }

    public FrostShardEntity(Level level, LivingEntity shooter, float speed, float scatter, int potency, boolean fragile, boolean bouncing) {
        super(TCEntities.FROST_SHARD.get(), shooter, level);
        this.potency = potency;
        this.fragile = fragile;
        this.bouncing = bouncing;
        m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0.0F, speed, scatter);
    }

    public float damage() {
        return 3.0F + potency;
    }

    @Override
    protected float m_7139_() {
        return 0.01F;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_5790_(EntityHitResult hit) {
        var target = hit.m_82443_();
        if (target.m_6469_(m_269291_().m_269390_(this, m_19749_()), damage()) && target instanceof LivingEntity living)
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, Math.min(3, potency)));
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        if (bouncing && !fragile && bounces++ < 3) {
            var side = hit.m_82434_();
            var motion = m_20184_();
            m_20334_(side.m_122429_() != 0 ? -motion.f_82479_ * 0.7 : motion.f_82479_,
                    side.m_122430_() != 0 ? -motion.f_82480_ * 0.7 : motion.f_82480_,
                    side.m_122431_() != 0 ? -motion.f_82481_ * 0.7 : motion.f_82481_);
        } else {
            m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult hit) {
        if (m_9236_().f_46443_) return;
        super.m_6532_(hit);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Potency", potency);
        tag.m_128379_("Fragile", fragile);
        tag.m_128379_("Bouncing", bouncing);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        potency = tag.m_128451_("Potency");
        fragile = tag.m_128471_("Fragile");
        bouncing = tag.m_128471_("Bouncing");
    }
}
