/*
 * A swelling spore sac of taint. It never moves; it grows for 600 ticks while a player is within
 * 16 blocks, and when ripe, or when struck, it bursts: every untainted creature within four
 * blocks catches flux taint and a small taintacle sprouts where the spore stood.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Immobile mob whose growth counter ripens it toward a burst that infects nearby untainted
 * creatures and leaves a small taintacle behind.
 */
public class TaintSporeEntity extends Monster implements TaintedMob {
    private int growth;

    public TaintSporeEntity(EntityType<? extends TaintSporeEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.0).m_22268_(Attributes.f_22278_, 1.0);
    }

    /** Ripeness, 0 to 1. */
    public float ripeness() {
        // Growth 300 gives 0.5; growth never passes 600, because reaching 600 bursts it.
        return growth / 600.0F;
    }

    @Override
    public void m_8119_() {
        // Horizontal motion is zeroed and upward motion cancelled, but falling is kept so it still
        // settles onto the ground.
        m_20334_(0, Math.min(0, m_20184_().f_82480_), 0);
        super.m_8119_();
        // Growth pauses on the client and whenever no player is within 16 blocks.
        if (!(m_9236_() instanceof ServerLevel level) || level.m_45930_(this, 16.0) == null) return;
        if (++growth >= 600) burst(level);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Bursts only if the hit landed and it survived; a killing blow leaves no sprout and no
        // spread of taint.
        if (hurt && m_9236_() instanceof ServerLevel level && m_6084_()) burst(level);
        return hurt;
    }

    private void burst(ServerLevel level) {
        // Every living creature in the box grown four blocks out on each side, except taint
        // creatures, gets 120 ticks of flux taint.
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(4.0), e -> !(e instanceof TaintedMob)))
            victim.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 120, 0));
        SmallTaintacleEntity sprout = TCEntities.TAINTACLE_SMALL.get().m_20615_(level);
        if (sprout != null) {
            sprout.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0.0F, 0.0F);
            level.m_7967_(sprout);
        }
        // Removed after the burst, so a spore bursts at most once.
        m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Growth", growth);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing tag reads as 0, so an older save starts growing from scratch.
        growth = tag.m_128451_("Growth");
    }
}
