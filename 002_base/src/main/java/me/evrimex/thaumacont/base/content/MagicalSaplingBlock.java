/*
 * A greatwood or silverwood sapling. It grows, on random ticks in light or when fertilized, into
 * its tree by placing the matching MagicalTreeFeature, in a scope that GenerationScopes' listeners
 * observe; a failed growth leaves the sapling.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.worldgen.GenerationScopes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MagicalSaplingBlock extends Block {
    private static final VoxelShape SHAPE = m_49796_(2, 0, 2, 14, 12, 14);
    private final boolean silver;

    public MagicalSaplingBlock(boolean silver) { super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56740_)); this.silver = silver; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60713_(Blocks.f_50440_) || below.m_60713_(Blocks.f_50493_) || below.m_60713_(Blocks.f_50093_);
    }
    /** One chance in seven per random tick in light of 9 or more. */
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.m_46803_(pos.m_7494_()) >= 9 && random.m_188503_(7) == 0) growTree(state, level, pos, random);
    }
    /** Replaces the sapling by its tree; puts the sapling back if the tree cannot stand there. */
    public boolean growTree(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 4);
        var feature = silver ? TCWorldFeatures.SILVERWOOD : TCWorldFeatures.GREATWOOD;
        if (GenerationScopes.place(level, pos, feature.getId(), () -> feature.get().m_142674_(
                new FeaturePlaceContext<>(java.util.Optional.empty(), level, null, random, pos, NoneFeatureConfiguration.f_67816_)))) return true;
        level.m_7731_(pos, state, 4);
        return false;
    }
}
