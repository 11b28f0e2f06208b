/*
 * Moss of the magical forests: a patch of moss carpet over grass and stone in the shade around a random column.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Puts moss carpet near one surface column found by ForestPlacement.surface.
 * ForestPlacement.scatter places it, and its test accepts soil or plain stone.
 */
public class ForestMossFeature extends Feature<NoneFeatureConfiguration> {
    public ForestMossFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos around = ForestPlacement.surface(level, context.m_159777_(), random);
        // The stone check widens what the soil test allows, so rocky ground takes moss as well. A
        // zero count from scatter makes the run report false.
        return ForestPlacement.scatter(level, around, random, 32, 5, ForestPlacement.vanilla("moss_carpet"), s -> ForestPlacement.soil(s) || s.m_60713_(Blocks.f_50069_)) > 0;
    }
}
