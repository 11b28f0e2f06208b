/*
 * A dropped item made by magic, such as a crucible's output. It does not sink into the crucible
 * it came from (the crucible leaves it alone), it floats gently upward for its first 10 ticks so
 * it clears the rim, and fire and lava cannot destroy it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SpecialItemEntity extends ItemEntity {
    public SpecialItemEntity(EntityType<? extends SpecialItemEntity> type, Level level) {
        super(type, level);
    }

    public SpecialItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TCEntities.SPECIAL_ITEM.get(), level);
        m_6034_(x, y, z);
        m_20334_(0.0, 0.1, 0.0);
        m_32045_(stack);
    }

    @Override
    public void m_8119_() {
        if (f_19797_ < 10) m_20256_(m_20184_().m_82520_(0, 0.04, 0));
        super.m_8119_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && super.m_6469_(source, amount);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }
}
