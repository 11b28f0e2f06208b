/*
 * A vis shard: it turns toward its target (by UUID, while that is alive in the level) a little
 * every tick, and deals 2 plus its strength (the caster's potency) as damage to the first living thing it hits; a persistent
 * shard flies on through, an ordinary one breaks.
 */
package me.evrimex.thaumacont.tainted;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class HomingShardProjectile extends ThrowableProjectile {
    public float strength;
    public boolean persistent;
    public UUID target;
    public ResourceLocation targetType;

    public HomingShardProjectile(EntityType<? extends HomingShardProjectile> type, Level level) { super(type, level); }

    @Override protected float m_7139_() { return 0F; }

    @Override public void m_8119_() {
        if (target != null && m_9236_() instanceof ServerLevel level && level.m_8791_(target) instanceof LivingEntity living && living.m_6084_()) {
            Vec3 toward = living.m_20182_().m_82520_(0, living.m_20206_() / 2, 0).m_82546_(m_20182_()).m_82541_();
            Vec3 motion = m_20184_();
            m_20256_(motion.m_82549_(toward.m_82490_(0.1)).m_82541_().m_82490_(motion.m_82553_()));
        }
        super.m_8119_();
        if (f_19797_ > 200) m_146870_();
    }

    @Override protected void m_5790_(EntityHitResult hit) {
        Entity victim = hit.m_82443_();
        if (m_9236_().f_46443_ || !(victim instanceof LivingEntity) || victim == m_19749_()) return;
        victim.m_6469_(m_269291_().m_269104_(this, m_19749_()), 2 + strength);
        if (!persistent) m_146870_();
    }

    @Override protected void m_8060_(BlockHitResult hit) { if (!m_9236_().f_46443_) m_146870_(); }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); strength = tag.m_128457_("strength"); persistent = tag.m_128471_("persistent"); if (tag.m_128403_("target")) target = tag.m_128342_("target"); }
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128350_("strength", strength); tag.m_128379_("persistent", persistent); if (target != null) tag.m_128362_("target", target); }
}
