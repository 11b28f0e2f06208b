/*
 * Huge mushrooms of the magical forests: one run in four grows a huge red or brown mushroom on
 * the forest floor, a stem of four to six blocks under a cap of five by five.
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
 * Grows at most one huge mushroom per run: a stem column topped by a cap layer of red or brown
 * mushroom blocks.
 */
public class ForestMushroomFeature extends Feature<NoneFeatureConfiguration> {
    public ForestMushroomFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        // Three runs in four return before touching the level.
        if (random.m_188503_(4) != 0) return false;
        BlockPos base = ForestPlacement.surface(level, context.m_159777_(), random);
        if (!ForestPlacement.soil(level.m_8055_(base.m_7495_()))) return false;
        int height = 4 + random.m_188503_(3);
        // The whole stem, the cap layer and the block above it must be air; with height 5 that is
        // y 0 to 6 above base. One occupied block cancels the run with nothing placed.
        for (int y = 0; y <= height + 1; y++) if (!level.m_46859_(base.m_6630_(y))) return false;
        BlockState stem = ForestPlacement.vanilla("mushroom_stem");
        BlockState cap = ForestPlacement.vanilla(random.m_188499_() ? "red_mushroom_block" : "brown_mushroom_block");
        // The stem fills y 0 to height minus 1, so the cap layer at y = height sits directly on
        // it.
        for (int y = 0; y < height; y++) level.m_7731_(base.m_6630_(y), stem, 2);
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            // The four corners of the five by five square are left out, giving a cap of 21 blocks.
            if (Math.abs(dx) == 2 && Math.abs(dz) == 2) continue;
            BlockPos pos = base.m_7918_(dx, height, dz);
            // Cap cells already taken by other blocks keep those blocks.
            if (level.m_46859_(pos)) level.m_7731_(pos, cap, 2);
        }
        return true;
    }
}
