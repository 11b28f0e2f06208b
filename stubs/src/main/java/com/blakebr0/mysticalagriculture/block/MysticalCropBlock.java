// Stand-in for Mystical Agriculture's MysticalCropBlock: the crop block of one crop; called members only.
package com.blakebr0.mysticalagriculture.block;

import java.util.List;

import com.blakebr0.mysticalagriculture.api.crop.Crop;
import com.blakebr0.mysticalagriculture.api.crop.ICropProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class MysticalCropBlock extends CropBlock implements ICropProvider {
    private final Crop crop;

    public MysticalCropBlock(Crop crop, Properties properties) {
        super(properties);
        this.crop = crop;
    }

    @Override public Crop getCrop() { return crop; }

    /** randomTick: grows one age until ripe. */
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!m_52307_(state)) level.m_7731_(pos, m_52289_(state.m_61143_(f_52244_) + 1), 2);
    }

    /** performBonemeal: grows one age too. */
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { m_213898_(state, level, pos, random); }

    /** getDrops: by the block's loot table. */
    @Override public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) { return super.m_49635_(state, builder); }
}
