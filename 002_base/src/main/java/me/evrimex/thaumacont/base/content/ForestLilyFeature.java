/*
 * Lily pads of the magical forests: a few pads scattered on still water around a random column.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Puts lily pads near one surface column found by ForestPlacement.surface. ForestPlacement.scatter
 * places them, and its test accepts only water.
 */
public class ForestLilyFeature extends Feature<NoneFeatureConfiguration> {
    public ForestLilyFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos around = ForestPlacement.surface(level, context.m_159777_(), random);
        // The run counts as successful only when scatter returns a positive count, so a column
        // with no water nearby reports false.
        return ForestPlacement.scatter(level, around, random, 10, 4, ForestPlacement.vanilla("lily_pad"), s -> s.m_60713_(Blocks.f_49990_)) > 0;
    }
}
