/*
 * The electric growth hoe: an industrial electric hoe that, used on a crop that is not yet ripe,
 * grows it by one stage for its 50 EU; on anything else it tills as the industrial hoe does.
 */
package me.evrimex.thaumacont.emt.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ElectricGrowthHoe extends IndustrialElectricHoe {
    @Override
    protected BlockState worked(Level level, BlockPos pos, BlockState state) {
        if (state.m_60734_() instanceof CropBlock crop)
            return crop.m_52307_(state) ? null : crop.m_52289_(crop.m_52305_(state) + 1);
        return super.worked(level, pos, state);
    }
}
