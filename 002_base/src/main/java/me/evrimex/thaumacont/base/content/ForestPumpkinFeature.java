/*
 * Pumpkins of the magical forests: in one chunk in eight, a few pumpkins lie on the grass.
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
 * Feature with no configuration that, in one call out of eight, scatters pumpkin blocks around a
 * single random surface column.
 */
public class ForestPumpkinFeature extends Feature<NoneFeatureConfiguration> {
    public ForestPumpkinFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        // Any draw from 1 to 7 returns false here before any block is read, so seven calls in
        // eight place nothing.
        if (random.m_188503_(8) != 0) return false;
        BlockPos around = ForestPlacement.surface(level, context.m_159777_(), random);
        // Eight tries within 3 blocks horizontally and 2 vertically of that column, on ground that
        // must match one block only, which is narrower than ForestPlacement.soil; true if at least
        // one landed.
        return ForestPlacement.scatter(level, around, random, 8, 3, ForestPlacement.vanilla("pumpkin"), s -> s.m_60713_(Blocks.f_50440_)) > 0;
    }
}
