/*
 * A slime of condensed flux. It hops toward its prey, squishing as it lands (squish and
 * previousSquish drive the drawing), strikes with a strength that grows with its size, and when
 * it dies with a size above one it splits into two to four slimes of half its size. Its size is
 * synced to clients and sets its hit box; on the client its landings and hops throw slime.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Defines a flux slime whose size is a synced value that scales its box, its health and its
 * attack. Each tick the squish values are updated from landing and hopping; the client then adds
 * particles, while the server hops toward the target and strikes on contact. On death it splits
 * into two to four children of half its size. The size is saved as size minus one.
 */
public class ThaumicSlimeEntity extends Monster implements TaintedMob {
    private static final EntityDataAccessor<Integer> SIZE = SynchedEntityData.m_135353_(ThaumicSlimeEntity.class, EntityDataSerializers.f_135028_);
    public float squish;
    public float previousSquish;
    private boolean wasOnGround;
    private int jumpDelay;

    public ThaumicSlimeEntity(EntityType<? extends ThaumicSlimeEntity> type, Level level) {
        super(type, level);
        // The starting size is 1 to 3, chosen only on the server; clients receive it through the
        // synced data.
        if (!level.f_46443_) setSlimeSize(1 + f_19796_.m_188503_(3));
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(SIZE, 1);
    }

    public int slimeSize() {
        return f_19804_.m_135370_(SIZE);
    }

    /**
     * Resetting the position rebuilds the box for the new size. Max health is size² × 2, so size 3
     * gives 18, and the slime is healed to that.
     */
    public void setSlimeSize(int size) {
        f_19804_.m_135381_(SIZE, size);
        m_6034_(m_20185_(), m_20186_(), m_20189_());
        var health = m_21051_(Attributes.f_22276_);
        if (health != null) health.m_22100_(size * size * 2.0);
        m_21153_(m_21233_());
    }

    @Override
    public float m_20205_() {
        // Width and height are 0.5 per size step, so size 4 is 2 blocks.
        return 0.5F * slimeSize();
    }

    @Override
    public float m_20206_() {
        return 0.5F * slimeSize();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(slimeSize());
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        // When a synced size arrives, refreshing dimensions keeps the client's box in step with
        // the server's.
        if (SIZE.equals(key)) m_6210_();
        super.m_7350_(key);
    }

    @Override
    protected void m_8099_() {
        // Targets only players it can see.
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        // The previous squish is kept before the tick so drawing can blend between the two values.
        previousSquish = squish;
        super.m_8119_();
        // Squish decays by 0.6 each tick and is reset to -0.5 on landing or 1.0 on leaving the
        // ground.
        squish *= 0.6F;
        boolean landed = m_20096_() && !wasOnGround, jumped = !m_20096_() && wasOnGround;
        if (landed) squish = -0.5F;
        else if (jumped) squish = 1.0F;
        wasOnGround = m_20096_();
        // Clients only animate; all movement and attacks run on the server after this return.
        if (m_9236_().f_46443_) {
            // On the client it splashes a ring as it lands and sprays slime as it hops.
            if (landed) me.evrimex.thaumacont.base.client.ThaumicSlimeParticles.spawn(this, slimeSize(), slimeSize() * 8);
            else if (jumped) me.evrimex.thaumacont.base.client.ThaumicSlimeParticles.sploosh(this, slimeSize() * 4);
            return;
        }
        LivingEntity target = m_5448_();
        // The delay counts down only while grounded, even with no target, so it can be spent
        // already when a target appears. Each hop then sets a new delay of 10 to 29 ticks.
        if (m_20096_() && --jumpDelay <= 0 && target != null) {
            jumpDelay = 10 + f_19796_.m_188503_(20);
            double dx = target.m_20185_() - m_20185_(), dz = target.m_20189_() - m_20189_();
            // The distance is floored at 0.1 to avoid dividing by zero. With dx 3 and dz 4, d is
            // 5, so the push is 0.18 by 0.24, with a rise of 0.42.
            double d = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            m_20334_(dx / d * 0.3, 0.42, dz / d * 0.3);
        }
        // Contact is checked once per 20 ticks, with the box grown by 0.2.
        if (target != null && f_19797_ % 20 == 0 && m_20191_().m_82400_(0.2).m_82381_(target.m_20191_())) m_7327_(target);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The damage is size + 1; a size-4 slime deals 5 and, on a hit, infects for 160.
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), slimeSize() + 1.0F);
        if (hit) TaintedMob.infect(target, 40 * slimeSize());
        return hit;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        int size = slimeSize();
        if (!(m_9236_() instanceof ServerLevel level) || size <= 1) return;
        // Two to four children, each half the size rounded down, so a size-3 slime leaves size-1
        // children.
        int count = 2 + f_19796_.m_188503_(3);
        for (int i = 0; i < count; i++) {
            ThaumicSlimeEntity child = TCEntities.THAUMIC_SLIME.get().m_20615_(level);
            if (child == null) continue;
            child.setSlimeSize(size / 2);
            // The children are placed around the corpse by i: 0 and 1 on one z side and 2 and 3 on
            // the other, half a step from the centre, spaced by size/4.
            child.m_7678_(m_20185_() + (i % 2 - 0.5) * size / 4.0, m_20186_() + 0.5, m_20189_() + (i / 2 - 0.5) * size / 4.0, f_19796_.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(child);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Size", slimeSize() - 1);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // The size is set before super reads the rest, so the saved health read afterward replaces
        // the full heal from setSlimeSize; a missing Size key gives size 1.
        setSlimeSize(tag.m_128451_("Size") + 1);
        super.m_7378_(tag);
    }
}
