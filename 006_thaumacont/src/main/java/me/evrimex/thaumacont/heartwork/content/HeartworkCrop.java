/*
 * A crop grown from a Heartwork seed: it ages on random ticks like the vanilla crops, and when
 * broken fully grown it drops its produce and a seed; younger it gives back the seed alone.
 */
package me.evrimex.thaumacont.heartwork.content;

import java.util.List;

import me.evrimex.thaumacont.heartwork.Heartwork;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class HeartworkCrop extends CropBlock {
    private final String seed;
    private final String produce;

    public HeartworkCrop(String seed, String produce) {
        super(BlockBehaviour.Properties.m_284310_().m_60966_().m_60977_().m_60910_().m_222994_());
        this.seed = seed;
        this.produce = produce;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!m_52307_(state) && random.m_188503_(4) == 0) level.m_7731_(pos, m_52289_(state.m_61143_(f_52244_) + 1), 2);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ItemStack seeds = new ItemStack(Heartwork.item(seed));
        return m_52307_(state) ? List.of(new ItemStack(Heartwork.item(produce)), seeds) : List.of(seeds);
    }
}
