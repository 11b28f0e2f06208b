/*
 * A dropped item drawn toward a target, as items are when something pulls them in (a hungry
 * chest, a golem gathering). Each tick it flies toward the target without gravity, faster as it
 * gets closer; when the target is gone or the pull lasts over 200 ticks it falls as an ordinary
 * item.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FollowingItemEntity extends ItemEntity {
    private Entity target;

    public FollowingItemEntity(EntityType<? extends FollowingItemEntity> type, Level level) {
        super(type, level);
    }

    public FollowingItemEntity(Level level, double x, double y, double z, ItemStack stack, Entity target) {
        this(TCEntities.FOLLOWING_ITEM.get(), level);
        m_6034_(x, y, z);
        m_32045_(stack);
        this.target = target;
    }

    public Entity target() {
        return target;
    }

    @Override
    public void m_8119_() {
        boolean pulled = target != null && target.m_6084_() && target.m_9236_() == m_9236_() && f_19797_ < 200;
        m_20242_(pulled);
        if (pulled) {
            Vec3 toward = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0).m_82546_(m_20182_());
            double distance = Math.max(0.5, toward.m_82553_());
            m_20256_(toward.m_82490_(Math.min(0.3, 0.5 / distance)));
        }
        super.m_8119_();
    }
}
