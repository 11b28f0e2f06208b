/*
 * A tentacle of taint rooted in the ground. It cannot move; it lashes anything untainted within
 * its reach (three blocks for this size) every 20 ticks, and while nothing is near it sinks out of
 * sight. The reach, the damage and the length grow with the size factor of the kind. As it starts
 * to rise, the server tells the clients (entity event ARISE), which throw up the ground around it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class TaintacleEntity extends Monster implements TaintedMob {
    /** The entity event of a sunk taintacle starting to rise. */
    public static final byte ARISE = 16;
    /** 0 while sunk in the ground, 1 when fully raised. */
    private float raised;
    private int attackCooldown;

    public TaintacleEntity(EntityType<? extends TaintacleEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) m_21530_();
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 50.0).m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.0).m_22268_(Attributes.f_22278_, 1.0).m_22268_(Attributes.f_22277_, 16.0);
    }

    /** Reach and strength multiplier: 1 here, smaller or larger for the other kinds. */
    public float sizeFactor() {
        return 1.0F;
    }

    public float raised() {
        return raised;
    }

    @Override
    protected void m_8099_() {
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, false, false, e -> !(e instanceof TaintedMob)));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof TaintedMob) && super.m_6779_(target);
    }

    @Override
    public void m_8119_() {
        m_20334_(0, Math.min(0, m_20184_().f_82480_), 0);
        super.m_8119_();
        LivingEntity target = m_5448_();
        double reach = 3.0 * sizeFactor();
        boolean near = target != null && m_20280_(target) <= reach * reach;
        float before = raised;
        raised = Math.max(0.0F, Math.min(1.0F, raised + (target != null ? 0.1F : -0.05F)));
        if (!m_9236_().f_46443_ && before == 0.0F && raised > 0.0F) m_9236_().m_7605_(this, ARISE);
        if (m_9236_().f_46443_ || !near || raised < 1.0F || --attackCooldown > 0) return;
        attackCooldown = 20;
        m_21563_().m_148051_(target);
        if (m_7327_(target)) TaintedMob.infect(target, 100);
    }

    @Override
    public boolean m_7327_(Entity target) {
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A sunk taintacle is harder to hit: it takes half damage until it has risen.
        return super.m_6469_(source, raised < 1.0F ? amount / 2.0F : amount);
    }

    @Override
    public void m_7822_(byte event) {
        if (event == ARISE) me.evrimex.thaumacont.base.client.ThaumicSlimeParticles.tentacleArise(this);
        else super.m_7822_(event);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean playerKill) {
        super.m_7472_(source, looting, playerKill);
        if (f_19796_.m_188503_(3) == 0 || looting > 0) m_19998_(TCItems.TAINTED_TENDRIL.get());
    }
}
