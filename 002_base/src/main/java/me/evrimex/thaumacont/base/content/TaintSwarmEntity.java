/*
 * A buzzing cloud of taint motes. It flies without gravity straight at its target, stings on
 * contact every 20 ticks (each sting may carry flux taint) and drifts aimlessly otherwise. A
 * swarm born of a hive stays within 16 blocks of it; a swarm summoned by a focus fades after 600
 * ticks. Swarms spawn only on tainted ground.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public class TaintSwarmEntity extends Monster implements TaintedMob {
    private int stingCooldown;
    private boolean summoned;

    public TaintSwarmEntity(EntityType<? extends TaintSwarmEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 15.0).m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22277_, 24.0);
    }

    public static boolean maySpawn(EntityType<TaintSwarmEntity> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return reason == MobSpawnType.SPAWNER || TCBiomes.isTainted(level, pos) && Monster.m_219009_(level, pos, random);
    }

    /** Marks a swarm called up by a focus: it lasts 600 ticks and never stays in the world. */
    public void summoned(boolean summoned) {
        this.summoned = summoned;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Summoned", summoned);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        summoned = tag.m_128471_("Summoned");
    }

    @Override
    public boolean m_6785_(double distance) {
        return summoned || super.m_6785_(distance);
    }

    @Override
    protected void m_8099_() {
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof TaintedMob) && super.m_6779_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (summoned && f_19797_ > 600) { m_146870_(); return; }
        LivingEntity target = m_5448_();
        Vec3 toward;
        if (target != null) {
            toward = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0).m_82546_(m_20182_());
            if (--stingCooldown <= 0 && m_20191_().m_82400_(0.5).m_82381_(target.m_20191_())) {
                stingCooldown = 20;
                if (m_7327_(target)) TaintedMob.infect(target, 60);
            }
        } else {
            toward = new Vec3(f_19796_.m_188583_(), f_19796_.m_188583_() * 0.3, f_19796_.m_188583_());
            if (m_21536_() && !m_21533_()) toward = Vec3.m_82512_(m_21534_()).m_82546_(m_20182_());
        }
        if (toward.m_82556_() > 1.0E-4) m_20256_(m_20184_().m_82490_(0.8).m_82549_(toward.m_82541_().m_82490_(0.08)));
    }
}
