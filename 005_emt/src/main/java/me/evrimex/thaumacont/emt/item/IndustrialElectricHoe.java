/*
 * The industrial electric hoe: it stores 10000 EU (100 EU a transfer) and tills grass and dirt
 * with free space above into farmland for 50 EU a block.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class IndustrialElectricHoe extends Item implements IElectricItem {
    public static final double COST = 50D;

    public IndustrialElectricHoe() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override public boolean canProvideEnergy(ItemStack stack) { return false; }
    @Override public double getMaxCharge(ItemStack stack) { return 10_000D; }
    @Override public int getTier(ItemStack stack) { return 1; }
    @Override public double getTransferLimit(ItemStack stack) { return 100D; }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState result = worked(level, pos, level.m_8055_(pos));
        if (result == null || ElectricItem.manager.getCharge(context.m_43722_()) < COST) return InteractionResult.PASS;
        if (!level.f_46443_) {
            ElectricItem.manager.use(context.m_43722_(), COST, context.m_43723_());
            level.m_46597_(pos, result);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** What the block becomes when worked, or null when the hoe does nothing to it. */
    protected BlockState worked(Level level, BlockPos pos, BlockState state) {
        return (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_)) && level.m_46859_(pos.m_7494_()) ? Blocks.f_50093_.m_49966_() : null;
    }
}
