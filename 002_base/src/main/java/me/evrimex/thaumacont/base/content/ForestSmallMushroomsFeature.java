/*
 * Small mushrooms of the magical forests: a patch of brown or red mushrooms on the forest floor.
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
 * Feature with no configuration that scatters one kind of mushroom around a random surface column.
 */
public class ForestSmallMushroomsFeature extends Feature<NoneFeatureConfiguration> {
    public ForestSmallMushroomsFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos around = ForestPlacement.surface(level, context.m_159777_(), random);
        // The single boolean draw picks the kind for the whole patch, so a patch never mixes the
        // two. There are sixteen tries within 4 blocks horizontally and 2 vertically, on ground
        // that passes ForestPlacement.soil.
        return ForestPlacement.scatter(level, around, random, 16, 4, ForestPlacement.vanilla(random.m_188499_() ? "brown_mushroom" : "red_mushroom"), ForestPlacement::soil) > 0;
    }
}
