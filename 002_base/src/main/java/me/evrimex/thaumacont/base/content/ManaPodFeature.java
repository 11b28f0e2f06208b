/*
 * Mana pods of the magical forests: they hang from the underside of greatwood leaves and logs.
 * Each run looks down a few random columns of the chunk for the lowest greatwood block with air
 * beneath it and hangs a pod there.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ManaPodFeature extends Feature<NoneFeatureConfiguration> {
    public ManaPodFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        int placed = 0;
        for (int i = 0; i < 6; i++) {
            BlockPos top = ForestPlacement.surface(level, context.m_159777_(), random);
            for (BlockPos pos = top; pos.m_123342_() > top.m_123342_() - 24; pos = pos.m_7495_()) {
                BlockState state = level.m_8055_(pos);
                if (!(state.m_60713_(TCArcane.GREATWOOD_LEAVES.get()) || state.m_60713_(TCArcane.GREATWOOD_LOG.get()))) continue;
                if (level.m_46859_(pos.m_7495_())) {
                    level.m_7731_(pos.m_7495_(), TCArcane.MANA_POD.get().m_49966_(), 2);
                    placed++;
                    break;
                }
            }
        }
        return placed > 0;
    }
}
