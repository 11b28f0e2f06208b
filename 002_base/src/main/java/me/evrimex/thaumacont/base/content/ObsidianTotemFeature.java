/*
 * The obsidian totem: on an obsidian footing stands a pole of two to four obsidian totem blocks
 * with a node totem at its top, and an aura node floats just above it. The feature places one on
 * a random column whose ground is grass, dirt, stone or sand; generate builds one at a position.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ObsidianTotemFeature extends Feature<NoneFeatureConfiguration> {
    public ObsidianTotemFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos pos = ForestPlacement.surface(level, context.m_159777_(), random).m_7495_();
        BlockState ground = level.m_8055_(pos);
        if (!(ForestPlacement.soil(ground) || ground.m_60713_(Blocks.f_50069_) || ground.m_60713_(Blocks.f_49992_))) return false;
        return generate(level, pos, random);
    }

    /** Builds the totem with its footing at the ground position. */
    public static boolean generate(WorldGenLevel level, BlockPos ground, RandomSource random) {
        int height = 2 + random.m_188503_(3);
        for (int y = 1; y <= height + 2; y++) if (!level.m_46859_(ground.m_6630_(y))) return false;
        level.m_7731_(ground, Blocks.f_50080_.m_49966_(), 2);
        for (int y = 1; y <= height; y++) level.m_7731_(ground.m_6630_(y), TCArcane.OBSIDIAN_TOTEM.get().m_49966_(), 2);
        level.m_7731_(ground.m_6630_(height + 1), TCArcane.OBSIDIAN_NODE_TOTEM.get().m_49966_(), 2);
        for (int y = 1; y <= height + 1; y++) level.m_7731_(ground.m_6630_(y), Block.m_49931_(level.m_8055_(ground.m_6630_(y)), level, ground.m_6630_(y)), 2);
        AuraNodeGeneration.createRandom(level, ground.m_6630_(height + 2), random, false, false, false);
        return true;
    }
}
