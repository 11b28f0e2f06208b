/*
 * An item dropped onto an open metal grate. The grate lets items of this kind fall through it
 * (its collision shape is empty for them), so they sink through the grate and come out below as
 * ordinary items once they are clear of it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GrateItemEntity extends ItemEntity {
    public GrateItemEntity(EntityType<? extends GrateItemEntity> type, Level level) {
        super(type, level);
    }

    public GrateItemEntity(Level level, ItemEntity original) {
        this(TCEntities.GRATE_ITEM.get(), level);
        m_6034_(original.m_20185_(), original.m_20186_(), original.m_20189_());
        m_20256_(original.m_20184_());
        m_32045_(original.m_32055_().m_41777_());
    }

    @Override
    public void m_8119_() {
        f_19794_ = m_9236_().m_8055_(m_20183_()).m_60734_() instanceof MetalGrateBlock;
        super.m_8119_();
        if (m_9236_().f_46443_ || m_213877_() || m_9236_().m_8055_(m_20183_()).m_60734_() instanceof MetalGrateBlock || m_9236_().m_8055_(m_20183_().m_6630_(1)).m_60734_() instanceof MetalGrateBlock) return;
        // Clear of the grate: become a plain item again.
        ItemEntity plain = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), m_32055_().m_41777_());
        plain.m_20256_(m_20184_());
        m_9236_().m_7967_(plain);
        m_146870_();
    }
}
