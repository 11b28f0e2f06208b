/*
 * The float a fishing golem casts. It falls into the water and bobs there; after 100 to 600 ticks
 * a fish bites, and the bobber lands a catch from GolemFishingLoot, tossed toward the golem that
 * cast it, then is gone. A bobber whose golem is gone, or that lies on dry ground for 100 ticks,
 * is removed.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class GolemBobberEntity extends ThrowableProjectile {
    private int wait;
    private int dry;

    public GolemBobberEntity(EntityType<? extends GolemBobberEntity> type, Level level) {
        super(type, level);
    }

    public GolemBobberEntity(Level level, LivingEntity golem) {
        super(TCEntities.GOLEM_BOBBER.get(), golem, level);
        this.wait = 100 + f_19796_.m_188503_(500);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        if (m_20069_()) {
            m_20334_(m_20184_().f_82479_ * 0.8, 0.02, m_20184_().f_82481_ * 0.8);
            m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_(), m_20189_() + m_20184_().f_82481_);
            m_6075_();
        } else {
            super.m_8119_();
        }
        if (m_9236_().f_46443_) return;
        Entity golem = m_19749_();
        if (golem == null || !golem.m_6084_() || m_20280_(golem) > 1024.0) { m_146870_(); return; }
        if (!m_20069_()) {
            if (m_20096_() && ++dry > 100) m_146870_();
            return;
        }
        if (--wait > 0) return;
        ItemStack caught = GolemFishingLoot.fish(f_19796_, 0);
        if (!caught.m_41619_()) {
            ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), caught);
            double dx = golem.m_20185_() - m_20185_(), dy = golem.m_20186_() - m_20186_(), dz = golem.m_20189_() - m_20189_();
            item.m_20334_(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
            m_9236_().m_7967_(item);
        }
        m_146870_();
    }

    @Override
    protected void m_6532_(HitResult hit) {
        if (hit.m_6662_() == HitResult.Type.BLOCK) m_20334_(0, 0, 0);
    }
}
