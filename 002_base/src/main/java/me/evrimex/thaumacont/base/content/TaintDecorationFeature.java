/*
 * The blight of tainted lands: the ground of a random stretch of the chunk turns to taint soil
 * where it was dirt or grass, taint fibres creep over it, and here and there taint crust breaks
 * through.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class TaintDecorationFeature extends Feature<NoneFeatureConfiguration> {
    public TaintDecorationFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        int placed = 0;
        for (int i = 0; i < 32; i++) {
            BlockPos pos = ForestPlacement.surface(level, context.m_159777_(), random);
            BlockPos ground = pos.m_7495_();
            if (ForestPlacement.soil(level.m_8055_(ground))) {
                level.m_7731_(ground, (random.m_188503_(6) == 0 ? TCArcane.TAINT_CRUST : TCArcane.TAINT_SOIL).get().m_49966_(), 2);
                placed++;
            }
            if (level.m_46859_(pos) && random.m_188499_() && !level.m_46859_(ground)) level.m_7731_(pos, TCArcane.TAINT_FIBRES.get().m_49966_(), 2);
        }
        return placed > 0;
    }
}
