/*
 * Bath salts. Thrown into a still water source, they dissolve after about ten seconds and turn
 * that water into purifying water (TCCleansing), which cleanses warp from whoever bathes in it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class BathSaltsItem extends Item {
    /** Ticks a dropped stack lies in water before it dissolves. */
    static final int DISSOLVE_TICKS = 200;

    public BathSaltsItem() {
        super(new Item.Properties());
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        Level level = entity.m_9236_();
        if (level.f_46443_ || entity.m_32059_() < DISSOLVE_TICKS) return false;
        BlockPos pos = entity.m_20183_();
        if (level.m_8055_(pos).m_60713_(Blocks.f_49990_) && level.m_6425_(pos).m_76170_()) {
            level.m_7731_(pos, TCCleansing.PURE_WATER.get().m_49966_(), 3);
            stack.m_41774_(1);
            if (stack.m_41619_()) entity.m_146870_();
            else entity.m_32045_(stack);
        }
        return false;
    }
}
