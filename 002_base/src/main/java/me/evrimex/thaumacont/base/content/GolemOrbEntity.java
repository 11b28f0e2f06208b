/*
 * A homing orb of golem magic, thrown by clerics of the crimson cult and by golems. It drifts
 * without gravity and turns toward its target each tick; a red orb (the cult's) strikes for 6,
 * a blue one for 3, both as indirect magic. A cultist's orb is pushed a few ticks along its path
 * at launch (advanceCultistLaunch) so it leaves the robe before it can hit anything. It fades
 * after 200 ticks, and bursts on blocks.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class GolemOrbEntity extends ThrowableProjectile {
    private Entity target;
    private boolean red;

    public GolemOrbEntity(EntityType<? extends GolemOrbEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public GolemOrbEntity(Level level, LivingEntity shooter, LivingEntity target, boolean red) {
        super(TCEntities.GOLEM_ORB.get(), shooter, level);
        m_20242_(true);
        this.target = target;
        this.red = red;
    }

    public boolean red() {
        return red;
    }

    /** Moves the orb three ticks' worth along the launch line without testing for hits. */
    public void advanceCultistLaunch() {
        Vec3 look = m_19749_() == null ? Vec3.f_82478_ : m_19749_().m_20154_();
        m_6034_(m_20185_() + look.f_82479_ * 0.8, m_20186_(), m_20189_() + look.f_82481_ * 0.8);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (f_19797_ > 200) { m_146870_(); return; }
        if (target != null && target.m_6084_()) {
            Vec3 toward = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0).m_82546_(m_20182_()).m_82541_();
            double speed = Math.max(0.3, m_20184_().m_82553_());
            m_20256_(m_20184_().m_82541_().m_82490_(0.8).m_82549_(toward.m_82490_(0.2)).m_82541_().m_82490_(speed));
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        hit.m_82443_().m_6469_(m_269291_().m_269104_(this, m_19749_()), red ? 6.0F : 3.0F);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Red", red);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        red = tag.m_128471_("Red");
    }
}
