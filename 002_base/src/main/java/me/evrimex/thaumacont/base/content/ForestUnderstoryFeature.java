/*
 * The undergrowth of the magical forests: tall grass and ferns scattered thickly over grass.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ForestUnderstoryFeature extends Feature<NoneFeatureConfiguration> {
    public ForestUnderstoryFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos around = ForestPlacement.surface(level, context.m_159777_(), random);
        // The 1-in-4 draw is made once, after the surface column is picked and before scatter
        // runs, and sets the state for the whole call. Forty-eight tries within 6 blocks
        // horizontally make this the densest of the scatters.
        return ForestPlacement.scatter(level, around, random, 48, 6, random.m_188503_(4) == 0 ? Blocks.f_50035_.m_49966_() : Blocks.f_50034_.m_49966_(), ForestPlacement::soil) > 0;
    }
}
