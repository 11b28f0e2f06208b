/*
 * Flowers of the magical forests: each run scatters a patch of poppies, dandelions, blue orchids or oxeye daisies (one kind per patch) over grass around a random column.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ForestFlowersFeature extends Feature<NoneFeatureConfiguration> {
    public ForestFlowersFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos around = ForestPlacement.surface(level, context.m_159777_(), random);
        return ForestPlacement.scatter(level, around, random, 24, 4, random.m_188503_(4) == 0 ? Blocks.f_50111_.m_49966_() : ForestPlacement.vanilla(new String[] {"poppy", "blue_orchid", "oxeye_daisy"}[random.m_188503_(3)]), ForestPlacement::soil) > 0;
    }
}
