/*
 * The ores of magic. A registered ore provider (NaturalGenerationRules.generateOres) may take
 * over the chunk; otherwise the feature sets small veins into stone (and deepslate below y 0):
 * cinnabar eight times below y 64, each of the six infused ores twice anywhere below the surface,
 * and amber three times within 30 blocks under the surface.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ForestOresFeature extends Feature<NoneFeatureConfiguration> {
    public ForestOresFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (NaturalGenerationRules.generateOres(context)) return true;
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        int placed = 0;
        for (int i = 0; i < 8; i++) placed += vein(level, random, origin, 0, level.m_141937_(), 64, 4);
        for (int ore = 1; ore <= 6; ore++) for (int i = 0; i < 2; i++) placed += vein(level, random, origin, ore, level.m_141937_(), 100, 3);
        for (int i = 0; i < 3; i++) {
            int top = ForestPlacement.surface(level, origin.m_123341_() + 8, origin.m_123343_() + 8).m_123342_();
            placed += vein(level, random, origin, 7, top - 30, top - 2, 2);
        }
        return placed > 0;
    }

    /** One vein of the ore at a random spot of the chunk between the heights; returns blocks set. */
    private static int vein(WorldGenLevel level, RandomSource random, BlockPos origin, int ore, int minY, int maxY, int size) {
        if (maxY <= minY) return 0;
        BlockPos center = new BlockPos(origin.m_123341_() + random.m_188503_(16), minY + random.m_188503_(maxY - minY), origin.m_123343_() + random.m_188503_(16));
        int placed = 0;
        for (int i = 0; i < size; i++) {
            BlockPos pos = center.m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(Blocks.f_50069_)) { level.m_7731_(pos, TCArcane.ore(ore).m_49966_(), 2); placed++; }
            else if (state.m_60713_(ForestPlacement.vanilla("deepslate").m_60734_())) { level.m_7731_(pos, TCArcane.deepslateOre(ore).m_49966_(), 2); placed++; }
        }
        return placed;
    }
}
