/*
 * A dropped item that must not be lost, such as a primordial pearl or a boss's prize: it never
 * despawns, fire, lava and explosions cannot destroy it, and it is lifted back up when it falls
 * into the void.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PermanentItemEntity extends ItemEntity {
    public PermanentItemEntity(EntityType<? extends PermanentItemEntity> type, Level level) {
        super(type, level);
        m_32064_();
    }

    public PermanentItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TCEntities.PERMANENT_ITEM.get(), level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    @Override
    public void m_8119_() {
        if (m_20186_() < m_9236_().m_141937_() + 1) {
            m_6034_(m_20185_(), m_9236_().m_141937_() + 8, m_20189_());
            m_20334_(0, 0, 0);
        }
        super.m_8119_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }
}
